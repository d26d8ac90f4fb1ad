/*
 * Forwards a string map through reflection to the send method of the default tracker from the
 * named class's getInstance, stopping quietly when a step yields null or throws.
 */
package com.alibaba.mtl.log.utils;

import java.util.Map;

public class UTAnalyticsSender {
	
	public static void send(Map<String, String> sendMap) {
		try {
			Object obj = ReflectionHelper.invokeStaticMethod("com.ut.mini.UTAnalytics", "getInstance");
			if (obj != null) {
				obj = ReflectionHelper.invokeMethod(obj, "getDefaultTracker");
				if (obj != null) {
					ReflectionHelper.invokeMethod(obj, "send", new Object[] { sendMap }, Map.class);
				}
			}
		} catch (Exception e) {}
	}
}
