/*
 * Called on the TimeoutTimer's handler thread, after running is already false.
 */
package timers;

/**
 * Called once when a TimeoutTimer's time has passed.
 */
public interface TimeoutCallback {
    void onTimeout();
}
