/*
 * Static facade that forwards log-module events to the monitoring library's alarm and counter
 * senders; commitEvent and commitStatEvent make the same call, and the detail variants pass extra
 * text through.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.CounterSender;

public class AppMonitorStats {
	
	public static void commitEvent(String moduleName, String monitorPoint, String eventCode) {
		com.alibaba.mtl.appmonitor.AlarmSender.sendAlarm(moduleName, monitorPoint, eventCode);
	}
	
	public static void commitEventDetail(String moduleName, String monitorPoint, String eventCode, String errorMsg) {
		com.alibaba.mtl.appmonitor.AlarmSender.sendAlarmDetailed(moduleName, monitorPoint, eventCode, errorMsg);
	}

	public static void commitStatEvent(String moduleName, String monitorPoint, String eventCode) {
		com.alibaba.mtl.appmonitor.AlarmSender.sendAlarm(moduleName, monitorPoint, eventCode);
	}

	public static void commitStatDetail(String moduleName, String monitorPoint, String eventCode, String description) {
		// The fixed "1" goes ahead of the description, so callers cannot choose that argument.
		com.alibaba.mtl.appmonitor.AlarmSender.sendAlarmFull(moduleName, monitorPoint, eventCode, "1", description);
	}
	
	public static void commitCounter(String moduleName, String counterName, String reason) {
		// Each call adds exactly 1.0 to the named counter, with the reason passed alongside.
		CounterSender.sendCounter(moduleName, counterName, reason, 1.0D);
	}
}
