package app.activity.save;

/**
 * Listener
 */
public interface SaveOptionsListener {
    /**
     * Start, stop and release are separate calls; this interface enforces no order among them.
     */
    void onStart();

    void onStop();

    void onRelease();
}
