/*
 * Accumulates time on SystemClock.uptimeMillis, which stops while the device is in deep sleep, so
 * that time is not counted.
 */
package timers;

import android.os.SystemClock;

/**
 * Measures elapsed milliseconds on the uptime clock; it can be paused and resumed, and reset
 * returns it to zero, stopped.
 */
public final class Stopwatch {
    public final String tag;
    private long startedAt;
    /**
     * The total of finished running spans; the span in progress is added only by pause, or counted
     * on the fly by elapsed.
     */
    private long accumulated;
    private boolean running;
    private boolean paused;

    public Stopwatch(String tag) {
        this.tag = tag;
    }

    public Stopwatch reset() {
        running = false;
        paused = false;
        accumulated = 0;
        return this;
    }

    /** Starts, or goes on from where a pause left it. */
    public Stopwatch start() {
        // start is ignored while running, so the original start point is kept.
        if (!running) {
            startedAt = SystemClock.uptimeMillis();
            running = true;
            paused = false;
        }
        return this;
    }

    public void pause() {
        if (running) {
            accumulated += SystemClock.uptimeMillis() - startedAt;
            running = false;
            paused = true;
        }
    }

    public void stop() {
        // stop works the same as pause: elapsed keeps its value and start resumes from it; only
        // reset clears it.
        pause();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public long elapsed() {
        // Example: run 3000 ms, pause, then run 2000 more, and elapsed gives 3000 accumulated plus
        // 2000 in progress, which is 5000.
        return running ? accumulated + SystemClock.uptimeMillis() - startedAt : accumulated;
    }
}
