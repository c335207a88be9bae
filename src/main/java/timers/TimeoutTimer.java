/*
 * Holds one Runnable that it posts to its handler; every arming removes it first, so at most one
 * firing is pending. remaining and armedAt let pause work out the time left, and resume re-arms
 * with that time. The callback is kept after firing, so restart still works after a timeout, until
 * reset drops it.
 */
package timers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * One-shot timer: start arms it for a duration, pause keeps the time left, resume goes on with it
 * and restart arms the full duration again. Without a looper it runs on a thread of its own, so it
 * also fires while the caller's thread is busy.
 */
public final class TimeoutTimer {
    public final String tag;
    public final Handler handler;
    private TimeoutCallback callback;
    private int duration;
    private long remaining;
    private long armedAt;
    private boolean running;

    private final Runnable task = () -> {
        // running is cleared before the callback runs, so the callback may call start or restart
        // and leave the timer armed.
        running = false;
        TimeoutCallback c = callback;
        if (c != null) c.onTimeout();
    };

    public TimeoutTimer(Looper looper, String tag) {
        this.tag = tag;
        this.handler = new Handler(looper);
    }

    public TimeoutTimer(String tag) {
        this.tag = tag;
        // Each timer built this way starts its own HandlerThread, named after the tag.
        HandlerThread thread = new HandlerThread("TimeoutTimer " + tag);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public void start(int duration, TimeoutCallback callback) {
        this.duration = duration;
        this.callback = callback;
        arm(duration);
    }

    private void arm(long delay) {
        handler.removeCallbacks(task);
        // remaining holds the whole delay of this arming; pause subtracts the time that has
        // passed.
        remaining = delay;
        armedAt = SystemClock.uptimeMillis();
        running = true;
        // A negative duration fires at once.
        handler.postDelayed(task, Math.max(0, delay));
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(task);
            // Example: armed for 5000 at uptime 10000 and paused at 12000, remaining becomes 3000.
            remaining -= SystemClock.uptimeMillis() - armedAt;
            running = false;
        }
    }

    public void resume() {
        // Skipped while running, when there is no callback (never started, or reset), or when no
        // time is left.
        if (!running && callback != null && remaining > 0) {
            arm(remaining);
        }
    }

    public void restart() {
        // Arms the duration given to start again from zero, whether the timer was running, paused
        // or had fired.
        if (callback != null) {
            arm(duration);
        }
    }

    /** Returns whether it was armed. */
    public boolean cancel() {
        boolean wasRunning = running;
        handler.removeCallbacks(task);
        running = false;
        // With remaining at zero, resume does nothing after cancel, but the callback stays, so
        // restart still works.
        remaining = 0;
        return wasRunning;
    }

    public void reset() {
        cancel();
        callback = null;
    }

    public boolean isRunning() {
        return running;
    }
}
