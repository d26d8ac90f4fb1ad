package anetwork.channel;

import anetwork.channel.aidl.j;

/**
 * Stand-in for the network channel's listener of a streamed request: first the body stream, then
 * the finish event.
 */
public interface StreamListener {

    void onInputStreamGet(j inputStream, Object context);

    void onFinished(j_2 event, Object context);
}
