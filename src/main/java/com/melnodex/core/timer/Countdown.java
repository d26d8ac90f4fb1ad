package com.melnodex.core.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener every interval on the main thread until stopped.
 */
public class Countdown {
    public interface TickListener {
        void onTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private long intervalMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onTick();
            if (running) {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public Countdown(TickListener listener) {
        this.listener = listener;
    }

    public void start(long ms) {
        handler.removeCallbacks(tick);
        intervalMs = ms;
        running = true;
        handler.postDelayed(tick, ms);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
