/*
 * Hands staged chunk paths to a dedicated handler thread as message 1. It also provides helpers
 * that read a chunk and send it synchronously with the session's monitor arguments, which start
 * records in uploadInfo.
 */
package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tao.log.query.TaskStatusInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/** Sends staged log chunks one by one while a realtime session runs (RealtimeUploadHandler). */
public class RealtimeUploader {
    static String TAG = "TLog.RealtimeUploader";
    private static RealtimeUploader instance;

    final Handler uploadHandler;
    final UploadInfo uploadInfo = new UploadInfo();
    int pendingCount;

    private RealtimeUploader() {
        HandlerThread uploadThread = new HandlerThread("tlog_realtime_upload");
        uploadThread.start();
        uploadHandler = new RealtimeUploadHandler(this, uploadThread.getLooper());
    }

    public static synchronized RealtimeUploader getInstance() {
        if (instance == null) {
            instance = new RealtimeUploader();
        }
        return instance;
    }

    public void start(TaskStatusInfo info, Map args) {
        uploadInfo.start(info, args);
    }

    public void addLog(String path) {
        pendingCount++;
        uploadHandler.obtainMessage(1, path).sendToTarget();
    }

    static byte[] readLogBytes(String path) {
        // The array is sized from the length at this moment. A missing file gives length 0 and
        // then fails to open, returning null. A file that shrank makes readFully throw
        // EOFException, also giving null.
        byte[] data = new byte[(int) new File(path).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    boolean sendBytes(byte[] data) {
        // send returns false for null, so a chunk that could not be read counts as a failed send.
        return UploadDispatcher.getInstance().getClient(uploadInfo.getMonitorArgs()).send(data);
    }
}
