/*
 * On each broadcast, sets the context on NetworkUtil.networkChangeTask and submits that task to
 * BackgroundWorker's thread pool, keeping the work off the thread that delivers the broadcast.
 */
package com.alibaba.mtl.log.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.getInstance().execute(NetworkUtil.networkChangeTask.setContext(context));
    }
}
