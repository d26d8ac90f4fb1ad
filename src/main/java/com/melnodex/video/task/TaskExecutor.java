/*
 * One shared instance. Background tasks run one at a time in submission order on a daemon thread,
 * so a queued task does not keep the process alive.
 */
package com.melnodex.video.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on the main looper (post) or on one background thread (execute).
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService background = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void post(Task task) {
        // A new Handler per call is enough, since only the main looper matters: tasks posted from
        // any thread run on the UI thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void execute(Task task) {
        background.execute(task);
    }

    public abstract static class Task implements Runnable {
    }
}
