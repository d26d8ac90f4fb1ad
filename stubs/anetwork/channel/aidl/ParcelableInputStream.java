package anetwork.channel.aidl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the network channel's response body stream.
 */
public class ParcelableInputStream {
    private final InputStream in;
    private final int length;

    public ParcelableInputStream(InputStream in, int length) {
        this.in = in;
        this.length = length;
    }

    /** Body length, -1 when unknown. */
    public int length() {
        return length;
    }

    /** Reads into the buffer; -1 at the end. */
    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    /** Closes the stream. */
    public void close() throws IOException {
        in.close();
    }
}
