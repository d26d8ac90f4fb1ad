package mtopsdk.c.d;

/**
 * Stand-in for the mtop SDK's listener types.
 */
public interface e {

    /** Told when an asynchronous request has finished. */
    interface b_2 {
        void onFinished(g event, Object context);
    }
}
