/*
 * Runnable that calls callback.execute() only while armed is true, then clears armed so each
 * arming leads to at most one execution.
 */
package app.timing;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScheduledAction implements Runnable {

    public final AtomicBoolean armed = new AtomicBoolean(false);
    public ScoreColor callback;
    public int value;

    public final Handler handler = new Handler();

    @Override
    public final void run() {
        if (this.armed.get()) {
            this.callback.execute();
        }

        this.armed.set(false);
    }
}
