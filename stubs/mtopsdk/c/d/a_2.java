package mtopsdk.c.d;

import java.util.concurrent.Future;

/**
 * Stand-in for the mtop SDK's handle of an asynchronous request.
 */
public class a_2 {
    private final Future<?> future;

    public a_2(Future<?> future) {
        this.future = future;
    }

    /** Cancels the request; its listeners are then not called. */
    public void c() {
        future.cancel(true);
    }
}
