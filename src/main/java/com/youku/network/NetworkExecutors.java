package com.youku.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The shared scheduler of the network library, made on first use.
 */
public class NetworkExecutors {
  private static ScheduledExecutorService scheduler;

  public static synchronized ScheduledExecutorService getScheduler() {
    if (scheduler == null) {
      scheduler = Executors.newScheduledThreadPool(2, new NetworkThreadFactory(Thread.NORM_PRIORITY));
    }
    return scheduler;
  }
}
