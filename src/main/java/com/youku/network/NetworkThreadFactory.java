/*
 * ThreadFactory that gives each new thread the priority passed at construction and a numbered
 * name.
 */
package com.youku.network;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/* package */ class NetworkThreadFactory implements ThreadFactory {
  /**
   * The atomic counter keeps names distinct under concurrent calls; the first thread is "NetWork
   * PoolThread:0".
   */
  private final AtomicInteger threadCounter = new AtomicInteger();
  private int priority;

  public NetworkThreadFactory(int _priority) {
    priority = _priority;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    StringBuilder sb = new StringBuilder();
    sb.append("NetWork Pool");
    sb.append("Thread:").append(threadCounter.getAndIncrement());
    Thread thread = new Thread(runnable, sb.toString());
    thread.setPriority(priority);
    return thread;
  }

}
