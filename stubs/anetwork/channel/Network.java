package anetwork.channel;

import android.os.Handler;

import anetwork.channel.entity.RequestImpl;

import java.util.concurrent.Future;

/**
 * Stand-in for the network channel's client interface: synchronous and streamed requests.
 */
public interface Network {

    Response syncSend(RequestImpl request, Object context);

    Future<Response> asyncSend(RequestImpl request, Object context, Handler handler, StreamListener listener);
}
