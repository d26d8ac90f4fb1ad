package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

/**
 * Stand-in for the network channel's client interface: synchronous and streamed requests.
 */
public interface c_2 {

    Response a(i_2 request, Object context);

    Future<Response> a(i_2 request, Object context, Handler handler, StreamListener listener);
}
