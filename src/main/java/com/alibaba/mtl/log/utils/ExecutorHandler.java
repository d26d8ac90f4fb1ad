/*
 * Receives messages on the given Looper's thread and submits each Runnable carried as the message
 * object to BackgroundWorker's executor.
 */
package com.alibaba.mtl.log.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands every Runnable posted as a message object to the background executor.
 */
class ExecutorHandler extends Handler {

    ExecutorHandler(BackgroundWorker backgroundWorker, Looper looper) {
        super(looper);
        mBackgroundWorker = backgroundWorker;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try{
            // Other messages are ignored, and any Throwable raised while submitting is swallowed.
            if(msg.obj != null && (msg.obj instanceof Runnable)){
                BackgroundWorker.getExecutor().submit((Runnable) msg.obj);
            }
        }catch(Throwable ce){
            
        }
    }
    
	final BackgroundWorker mBackgroundWorker;
}
