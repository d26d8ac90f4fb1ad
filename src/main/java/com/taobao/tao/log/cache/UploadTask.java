/*
 * Appends chunk files to one log file in a single ordered stream: write hands a chunk path to the
 * task thread's handler, append copies a chunk into the open stream and deletes it, and flush and
 * close are posted to the same thread. Because every step goes through one looper in the order it
 * was queued, a close queued after writes runs only after those writes. Chunks that arrive after
 * close are only deleted. A failed open leaves the stream null, so isOpen reports false and chunks
 * are discarded.
 */
package com.taobao.tao.log.cache;

import android.content.Context;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends staged chunks to one log file on its own thread. The file's path is stored as this
 * process's current log file name.
 */
public class UploadTask {
    private FileOutputStream out;
    final UploadTaskHandler taskHandler;

    public UploadTask(String path) {
        try {
            // Opening in append mode keeps any earlier content; if this throws, the preference
            // below is not written.
            out = new FileOutputStream(path, true);
            Context context = LogConfig.getContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("tlog_current_file_name" + LogFileUtils.getProcessName(context), path).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HandlerThread taskThread = new HandlerThread("tlog_upload_task");
        taskThread.start();
        taskHandler = new UploadTaskHandler(this, taskThread.getLooper());
    }

    public boolean isOpen() {
        return out != null;
    }

    public void write(String chunkPath) {
        taskHandler.obtainMessage(1, chunkPath).sendToTarget();
    }

    /** Appends the staging file's bytes and deletes it; once closed, only deletes it. */
    void append(String chunkPath) {
        File file = new File(chunkPath);
        if (out == null) {
            file.delete();
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Deleted after the copy even when an IOException occurred, so a failed chunk is not tried
        // again.
        file.delete();
    }

    public void flush() {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null) {
                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void close() {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cleared even when close throws, so later appends take the delete-only path.
                out = null;
            }
        });
    }
}
