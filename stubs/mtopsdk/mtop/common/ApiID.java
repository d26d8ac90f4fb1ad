package mtopsdk.mtop.common;

import java.util.concurrent.Future;

/**
 * Stand-in for the mtop SDK's handle of an asynchronous request.
 */
public class ApiID {
    private final Future<?> future;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    /** Cancels the request; its listeners are then not called. */
    public void cancelApiCall() {
        future.cancel(true);
    }
}
