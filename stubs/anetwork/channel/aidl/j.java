package anetwork.channel.aidl;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the network channel's response body stream.
 */
public class j {
    private final InputStream in;
    private final int length;

    public j(InputStream in, int length) {
        this.in = in;
        this.length = length;
    }

    /** Body length, -1 when unknown. */
    public int d() {
        return length;
    }

    /** Reads into the buffer; -1 at the end. */
    public int a(byte[] buffer) throws IOException {
        return in.read(buffer);
    }

    /** Closes the stream. */
    public void b() throws IOException {
        in.close();
    }
}
