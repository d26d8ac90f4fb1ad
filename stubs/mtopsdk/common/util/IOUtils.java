package mtopsdk.common.util;

import java.io.Closeable;

/**
 * Stand-in for the mtop SDK's IO utility: closes quietly.
 */
public class IOUtils {

    /** Closes the given object, ignoring null and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
