/*
 * Runs a repeating tick on the main looper. start records the uptime and calls onStart at once;
 * after each interval the tick reposts itself and reports the time elapsed since start. cancel
 * stops the chain and calls onFinish once.
 */
package com.tellelix.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick on the main thread once per interval, from start until cancel.
 */
public class CountdownTimer {
    public interface TimerListener {
        void onStart();

        void onTick(long time);

        void onFinish();
    }

    private final long interval;
    private final TimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Reposting before onTick lets a listener call cancel from inside onTick and still
            // remove this pending post.
            handler.postDelayed(this, interval);
            listener.onTick(android.os.SystemClock.uptimeMillis() - startTime);
        }
    };

    public CountdownTimer(long interval, TimerListener listener) {
        this.interval = interval;
        this.listener = listener;
    }

    public void start() {
        running = true;
        startTime = android.os.SystemClock.uptimeMillis();
        listener.onStart();
        handler.postDelayed(tick, interval);
    }

    public void cancel() {
        // onFinish runs only for a timer that was started and not yet cancelled, so a second
        // cancel does nothing.
        if (!running) return;
        running = false;
        handler.removeCallbacks(tick);
        listener.onFinish();
    }
}
