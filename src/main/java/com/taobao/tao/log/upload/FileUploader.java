/*
 * Runs file uploads on a dedicated handler thread and stops them when connectivity is lost.
 * uploadFiles records the monitor arguments, marks the uploader running and queues one message 4
 * per path, or a single message 2 when the list is empty. Each upload's callback queues message 2
 * when it ends without being cancelled. A connectivity broadcast that arrives while running and
 * finds isNetworkOk false queues message 3. abortUpload and onUploadFinished clear the running
 * flag, so later broadcasts stop queueing message 3.
 */
package com.taobao.tao.log.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tao.log.LogMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads log files one after another on its own thread (codes in FileUploadHandler). Uploading
 * is allowed only once enabled and while a network is connected; a network change that breaks
 * this cancels a running upload.
 */
public class FileUploader {
    static String TAG = "TLog.FileUploader";
    private static FileUploader instance;

    final Context context;
    final Handler uploadHandler;
    List mFileList = new ArrayList();
    Map uploadArgs;
    UploadClient currentUploader;
    private volatile boolean uploadEnabled;
    private volatile boolean running;

    private FileUploader(Context context) {
        // The singleton keeps this context and registers its receiver on it, so the application
        // context is used rather than whatever context the first caller passed.
        this.context = context.getApplicationContext();
        HandlerThread uploadThread = new HandlerThread("tlog_file_upload");
        uploadThread.start();
        uploadHandler = new FileUploadHandler(this, uploadThread.getLooper());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (running && !isNetworkOk()) {
                    uploadHandler.sendEmptyMessage(3);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 this flag is given; it stops other apps from broadcasting to this
            // receiver, while system connectivity broadcasts still arrive.
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized FileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploader(context);
        }
        return instance;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    boolean isNetworkOk() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Disabling uploads makes this false even on a live network, so while running, the next
        // connectivity broadcast also queues the cancel message.
        return uploadEnabled && info != null && info.isConnected();
    }

    /** Queues each file for upload; with no file the handler reports the upload finished. */
    public void uploadFiles(List<String> paths, Map args) {
        uploadArgs = args;
        running = true;
        if (paths.isEmpty()) {
            uploadHandler.sendEmptyMessage(2);
        }
        for (String path : paths) {
            uploadHandler.obtainMessage(4, path).sendToTarget();
        }
    }

    void abortUpload() {
        mFileList.clear();
        running = false;
    }

    void onUploadFinished() {
        running = false;
    }

    void reportResult(String msg, boolean success, String errCode, String extra) {
        LogMonitor.commitMonitor(65534, msg, errCode, uploadArgs, success, extra);
    }

    void logEvent(int code, String msg, String errCode, Map args, boolean success) {
        LogMonitor.commitMonitor(code, msg, errCode, args, success, null);
    }
}
