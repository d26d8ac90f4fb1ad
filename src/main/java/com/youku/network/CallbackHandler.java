/*
 * Runs CallbackMessage callbacks on the handler's thread: what 1 passes values[0], 2 passes all
 * values, 3 calls onFinish, and any other code is ignored.
 */
package com.youku.network;

import android.os.Handler;
import android.os.Message;

/* package */class CallbackHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    CallbackMessage message = (CallbackMessage) msg.obj;

    switch (msg.what) {
      case 1:
        message.callback.onResult(message.values[0]);
        break;
      case 2:
        message.callback.onResults(message.values);
        break;
      case 3:
        message.callback.onFinish();
        break;
    }

  }
}
