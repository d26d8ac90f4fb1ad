/*
 * Creates pool threads for BackgroundWorker at one fixed priority, naming each AppMonitor:N from
 * BackgroundWorker.threadCounter, so numbering starts at 0 and keeps rising across all factories.
 */
package com.alibaba.mtl.log.utils;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    private int priority;

	public PriorityThreadFactory(int priority) {
        this.priority = priority;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		int threadId = BackgroundWorker.threadCounter.getAndIncrement();
		Thread thread = new Thread(runnable, "AppMonitor:"+threadId);
        thread.setPriority(priority);
        return thread;
	}

}
