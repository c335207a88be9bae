package app.session;

/**
 * Fired when the start sequence animation completes.
 */
public interface CompletionCallback {
    /** Called when the sequence animation finishes or is stopped. */
    void onFinished();
}
