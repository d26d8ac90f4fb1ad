package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.List;

public class LogFileUtils {

    /** The name of this process, or the package name when the system does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "tlog");
    }

    /**
     * Absolute path of a new log file "process_millis" in the log dir; processName null means this
     * process. The time is moved on while a file of that name exists.
     */
    public static String createFileName(Context context, String processName) {
        if (processName == null) {
            processName = getProcessName(context);
        }
        File dir = getLogDir(context);
        dir.mkdirs();
        long time = System.currentTimeMillis();
        while (new File(dir, processName + "_" + time).exists()) {
            time++;
        }
        return new File(dir, processName + "_" + time).getAbsolutePath();
    }
}
