// Stand-in for the NPAW Youbora library's Timer (com.npaw.youbora.lib6), which is not served.
// Written from this tree's callers only: it really ticks, on a Handler of the looper it was made on
// (the main looper when that thread has none), and tells its listener the time since the last tick.
package com.npaw.youbora.lib6;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A repeating timer: after start() its listener is called every interval until stop(). */
public class Timer {

    /** Called on each tick with the milliseconds since the previous tick (or since start). */
    public interface TimerEventListener {
        void onTimerEvent(long deltaTime);
    }

    private final TimerEventListener listener;
    private final long interval;
    private final Handler handler;
    private volatile boolean running;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long delta = now - lastTick;
            lastTick = now;
            listener.onTimerEvent(delta);
            // The listener may have stopped the timer.
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public Timer(TimerEventListener listener, long interval) {
        this.listener = listener;
        this.interval = Math.max(1, interval);
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Starts ticking; a running timer is left as it is. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public long getInterval() {
        return interval;
    }
}
