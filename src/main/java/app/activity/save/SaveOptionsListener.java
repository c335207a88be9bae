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

    /** The first option: start the saved activity now. */
    default void onUpdate() {
        onRelease();
    }

    /** The second option: start the saved activity on the first hit. */
    default void onSaveAsNew() {
        onStop();
    }

    /** Closing without starting: only the saved list is shown. */
    default void onCancel() {
        onStart();
    }
}
