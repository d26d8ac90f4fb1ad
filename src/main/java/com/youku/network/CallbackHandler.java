package com.youku.network;

import android.os.Handler;
import android.os.Message;

/* package */class CallbackHandler extends Handler {
  /**
   * msg.obj must be a CallbackMessage. what 1 delivers values[0], 2 all values, 3 finish. Other
   * codes are ignored.
   */
  @Override
  public void handleMessage(Message msg) {
    CallbackMessage stream = (CallbackMessage) msg.obj;

    switch (msg.what) {
      case 1:
        stream.callback.onResult(stream.values[0]);
        break;
      case 2:
        stream.callback.onResults(stream.values);
        break;
      case 3:
        stream.callback.onFinish();
        break;
    }

  }
}
