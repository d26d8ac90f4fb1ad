package com.taobao.tao.log.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tao.log.LogChunk;
import com.taobao.tao.log.LogConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes log chunks and hands them, in order, to its worker thread (codes in LogCacheHandler).
 */
public class LogCache {
    private static LogCache instance;

    final HandlerThread workThread;
    final Handler workHandler;
    long cachedBytes;
    UploadTask currentUploadTask;

    private LogCache() {
        workThread = new HandlerThread("tlog_cache");
        workThread.start();
        workHandler = new LogCacheHandler(this, workThread.getLooper());
    }

    public static synchronized LogCache getInstance() {
        if (instance == null) {
            instance = new LogCache();
        }
        return instance;
    }

    /** Codes 1 and 4 count the chunk's bytes until the worker takes them. */
    public void send(int what, int arg1, LogChunk chunk) {
        if ((what == 1 || what == 4) && chunk != null) {
            cachedBytes += chunk.size;
        }
        workHandler.obtainMessage(what, arg1, 0, chunk).sendToTarget();
    }

    /** Writes the chunk to a new staging file and returns its path, or null on failure. */
    String writeChunk(LogChunk chunk) {
        File dir = new File(LogConfig.getContext().getCacheDir(), "tlog_chunks");
        dir.mkdirs();
        try {
            File file = File.createTempFile("chunk", null, dir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(chunk.data);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
