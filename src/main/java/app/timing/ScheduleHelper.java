/*
 * Fires an IntCallback with a fixed key once, a fixed delay after each schedule call, on a Handler
 * bound to the creating thread's Looper.
 */
package app.timing;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScheduleHelper implements Runnable {

    public final AtomicBoolean armed = new AtomicBoolean(false);
    public final IntCallback listener;
    public final int key;
    public final int delayMillis;
    public boolean ready = false;

    public final Handler handler = new Handler();

    /**
     * Setting ready here means instances built through this constructor pass the check in
     * schedule.
     */
    public ScheduleHelper(int key, int delay, IntCallback listener) {
        super();
        this.key = key;
        this.listener = listener;
        this.delayMillis = delay;
        this.ready = true;
    }

    public final void schedule() {
        if (!ready) {
            throw new RuntimeException("Trying to schedule a schedule helper that did't go through setup");
        }

        // Clearing the flag and removing the pending post before re-arming makes a repeat call
        // restart the delay instead of queueing a second run.
        this.armed.set(false);
        this.handler.removeCallbacks(this);
        this.armed.set(true);
        this.handler.postDelayed(this, this.delayMillis);
    }

    @Override
    public final void run() {
        if (this.armed.get()) {
            this.listener.onValue(this.key);
        }
        // The flag is cleared after every run, so one schedule call produces at most one callback.
        this.armed.set(false);
    }
}
