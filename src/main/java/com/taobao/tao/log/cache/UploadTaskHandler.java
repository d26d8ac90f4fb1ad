package com.taobao.tao.log.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UploadTaskHandler extends Handler {
    final UploadTask owner;

    UploadTaskHandler(UploadTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // obj holds a file path; the append runs on this handler's looper.
            case 1:
                owner.append((String) msg.obj);
                break;
        }
    }
}
