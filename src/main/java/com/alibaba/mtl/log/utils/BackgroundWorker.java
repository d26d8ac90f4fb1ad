/*
 * Runs monitoring work off the caller's thread in two ways. Messages posted by id go to one looper
 * thread named AppMonitor, where they can be delayed, checked or cancelled. Tasks go to a shared
 * thread pool that is created on first use. getInstance lazily builds the single instance, which
 * starts that looper thread and binds an ExecutorHandler to it. postDelayed places the Runnable in
 * the message's obj for that handler. The pool and the instance are each guarded by a synchronized
 * static method.
 */
package com.alibaba.mtl.log.utils;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.mtl.appmonitor.exception.ExceptionReporter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundWorker {

    private static int threadPriority = Thread.MIN_PRIORITY;
    private static int corePoolSize = 2;
    private static int maxPoolSize = 10;
    private static int keepAliveSeconds = 60;
    private Handler handler;
	private HandlerThread handlerThread;
	/**
	 * Shared with PriorityThreadFactory, which reads and increments it for each new thread so that
	 * pool thread names keep rising.
	 */
	static final AtomicInteger threadCounter = new AtomicInteger();
	
	public static BackgroundWorker instance;
	
	@TargetApi(9)
    private static ThreadPoolExecutor createExecutor(int priority, int corePoolSize,int maxPoolSize,int keepAliveSeconds,int maxPendingJobCount) {
        LinkedBlockingQueue<Runnable> queue = null;
        // A count of zero or less gives an unbounded queue, so the pool never grows past
        // corePoolSize.
        if (maxPendingJobCount > 0) {
          queue = new LinkedBlockingQueue<Runnable>(maxPendingJobCount);
        } else {
          queue = new LinkedBlockingQueue<Runnable>();
        }

        ThreadFactory factory = new PriorityThreadFactory(priority);

        // With a bounded queue the pool grows past core size only when the queue is full. With the
        // defaults, tasks 1 and 2 start threads and tasks 3 to 502 wait in the queue. The next 8
        // tasks start threads up to 10. After that, each new task evicts the oldest queued one
        // instead of being refused.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, factory, new ThreadPoolExecutor.DiscardOldestPolicy());
        
        return executor;
    }
    
    private static ThreadPoolExecutor executor;
    
    synchronized static ThreadPoolExecutor getExecutor() {
    	if (executor == null) {
    	    executor = createExecutor(threadPriority,corePoolSize,maxPoolSize,keepAliveSeconds,500);
    	}
    	
    	return executor;
    }
    
	public static synchronized BackgroundWorker getInstance() {
	    if (instance == null) {
            instance = new BackgroundWorker();
	    }
        
        return instance;
	}
	
	private BackgroundWorker() {
		 handlerThread = new HandlerThread("AppMonitor");
         handlerThread.start();
	     handler = new ExecutorHandler(this,handlerThread.getLooper());
	}

    public final void postDelayed(int messageId, Runnable r,
        long delayMillis) {
        try {
	        // The what id lets removeMessages and hasMessages find or cancel these posts later.
	        Message msg = Message.obtain(handler, messageId);
	        msg.obj = r;
	        handler.sendMessageDelayed(msg,delayMillis);
        } catch(Exception e) {
        	ExceptionReporter.report(e);
        }
    }
    

	public final void removeMessages(int what) {
	    handler.removeMessages(what);
	}
	
	public final boolean hasMessages(int what) {
		return handler.hasMessages(what);
	}
	
    public void execute(Runnable command){
        try {
	    	// submit wraps the task in a Future that is dropped here, so an exception thrown by
	    	// the task stays in that Future and is not rethrown; a failure of submit itself is
	    	// swallowed below.
	    	getExecutor().submit(command);
        } catch (Throwable t) {
            //do nothing
        }
    }


}
