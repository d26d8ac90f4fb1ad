package mtopsdk.d.c;

import java.io.Closeable;

/**
 * Stand-in for the mtop SDK's IO utility: closes quietly.
 */
public class b_2 {

    /** Closes the given object, ignoring null and errors. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
