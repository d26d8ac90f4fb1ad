package mtopsdk.mtop.common;

/**
 * Stand-in for the mtop SDK's listener types.
 */
public interface MtopCallback {

    /** Told when an asynchronous request has finished. */
    interface MtopFinishListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
