/*
 * Delivers a fixed Player to a ResultCallback after a delay, through a Handler bound to the
 * creating thread's Looper.
 */
package app.timing;

import android.os.Handler;

import app.workout.engine.Player;

public final class DelayedResultDispatcher implements Runnable {
    public boolean pending = false;
    public final Handler handler = new Handler();
    public final Player result;
    public ResultCallback callback;

    public DelayedResultDispatcher(Player result) {
        this.result = result;
    }

    /**
     * Removing earlier posts first means a second call before the delay ends replaces the first.
     * Only the newest callback then fires, timed from the latest call.
     */
    public final void schedule(int delay, ResultCallback callback) {
        this.callback = callback;
        this.handler.removeCallbacks(this);
        this.pending = true;
        this.handler.postDelayed(this, delay);
    }

    @Override
    public final void run() {
        if (this.pending) {
            this.callback.onResult(this.result);
        }
    }
}
