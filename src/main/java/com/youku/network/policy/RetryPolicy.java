package com.youku.network.policy;

/**
 * Whether asynchronous OkHttp calls get a failover timer.
 */
public class RetryPolicy {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
