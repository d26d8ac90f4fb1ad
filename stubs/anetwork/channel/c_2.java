package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

/**
 * Stand-in for the network channel's client interface: synchronous and streamed requests.
 */
public interface c_2 {

    j_2 a(i_2 request, Object context);

    Future<j_2> a(i_2 request, Object context, Handler handler, StreamListener listener);
}
