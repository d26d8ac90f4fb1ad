/*
 * Runs LogCache's chunk writing and upload bookkeeping on its work looper. Message 1 writes a
 * chunk and hands the file path to the current upload task, creating the task on demand. Message 4
 * writes a chunk for realtime upload, and 9 passes a chunk to LogWriter. Message 2 closes the
 * task, 3 flushes it, and 5 changes the work thread's priority. Both write paths lower
 * owner.cachedBytes by the chunk size.
 */
package com.taobao.tao.log.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.LogChunk;
import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogFileUtils;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.upload.FileUploader;
import com.taobao.tao.log.upload.RealtimeUploader;
import com.taobao.tao.log.writer.LogWriter;

class LogCacheHandler extends Handler {
    final LogCache owner;

    LogCacheHandler(LogCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogChunk chunkfile = (LogChunk) msg.obj;
                // The count is lowered before writing, so it drops even when writeChunk returns
                // null.
                owner.cachedBytes -= chunkfile.size;
                String filepath = owner.writeChunk(chunkfile);
                if (filepath != null) {
                    if (owner.currentUploadTask != null) {
                        owner.currentUploadTask.write(filepath);
                    } else {
                        String filename = null;
                        // Under the MOREFILE strategy, the previous file name is read from default
                        // preferences under a key that includes the process name, so the task can
                        // reopen the name stored for this process.
                        if (LogConfig.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
							filename = PreferenceManager.getDefaultSharedPreferences(LogConfig.getContext()).getString("tlog_current_file_name" + LogFileUtils.getProcessName(LogConfig.getContext()), null);
                            if (LogConfig.isDebug())
                                Log.i("TLog.LogCache", "The preFileName is : " + filename);
                        }
                        if (TextUtils.isEmpty(filename))
                            owner.currentUploadTask = new UploadTask(LogFileUtils.createFileName(LogConfig.getContext(), null));
                        else
                            owner.currentUploadTask = new UploadTask(filename);
                        // When the new task cannot open its file, the path is not written and the
                        // work looper is quit, which ends delivery of later messages to this
                        // handler.
                        if (owner.currentUploadTask.isOpen()) {
                            owner.currentUploadTask.write(filepath);
                            break;
                        }
                        owner.workHandler.getLooper().quit();
                    }
                }
                break;
            case 9:
                LogWriter.getInstance().writeLog((LogChunk) msg.obj);
                break;
            case 2:
                // Uploading is enabled only after a task has been closed; with no task, it is
                // switched off.
                if (owner.currentUploadTask != null) {
                    owner.currentUploadTask.close();
                    FileUploader.getInstance(LogConfig.getContext()).setUploadEnabled(true);
                    break;
                }
                FileUploader.getInstance(LogConfig.getContext()).setUploadEnabled(false);
                break;
            case 3:
                if (owner.currentUploadTask != null)
                    owner.currentUploadTask.flush();
                break;
            case 4:
                LogChunk chunkfile4realtime = (LogChunk) msg.obj;
                if (chunkfile4realtime != null) {
                    // A realtime chunk is written the same way, but its file name goes to
                    // RealtimeUploader instead of the upload task; a null chunk is ignored.
                    owner.cachedBytes -= chunkfile4realtime.size;
                    String logname = owner.writeChunk(chunkfile4realtime);
                    if (logname != null) {
                        RealtimeUploader.getInstance().addLog(logname);
                        break;
                    }
                }
                break;
            case 5:
                try {
                    // arg1 carries the priority; a value the platform rejects throws
                    // IllegalArgumentException, which is printed and ignored.
                    int priority = msg.arg1;
                    android.os.Process.setThreadPriority(owner.workThread.getThreadId(), priority);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        }
    }
}
