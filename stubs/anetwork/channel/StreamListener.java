package anetwork.channel;

import anetwork.channel.aidl.ParcelableInputStream;

/**
 * Stand-in for the network channel's listener of a streamed request: first the body stream, then
 * the finish event.
 */
public interface StreamListener {

    void onInputStreamGet(ParcelableInputStream inputStream, Object context);

    void onFinished(Response event, Object context);
}
