/*
 * Static holder: init stores the application context and the identity and upload settings, and the
 * getters return them as given, each null until init runs. getDeviceId and isDebug read the stored
 * context, so isDebug throws NullPointerException if called before init.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.mtl.log.utils.DeviceInfo;

/**
 * Settings of the remote log library, given once by init before any other call.
 */
public class LogConfig {
    private static Context context;
    private static String appKey;
    private static String instanceId;
    private static String userId;
    private static String userNick;
    private static String uploadUrl;

    public static void init(Context context, String appKey, String instanceId, String userId, String userNick, String uploadUrl) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held for the life of the process.
        LogConfig.context = context.getApplicationContext();
        LogConfig.appKey = appKey;
        LogConfig.instanceId = instanceId;
        LogConfig.userId = userId;
        LogConfig.userNick = userNick;
        LogConfig.uploadUrl = uploadUrl;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getInstanceId() {
        return instanceId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserNick() {
        return userNick;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    public static TLogFileSaveStrategy getFileSaveStrategy() {
        // Always MOREFILE, the only value the enum defines.
        return TLogFileSaveStrategy.MOREFILE;
    }

    public static boolean isDebug() {
        // True when the app is built debuggable, read from the FLAG_DEBUGGABLE bit of its
        // ApplicationInfo.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
