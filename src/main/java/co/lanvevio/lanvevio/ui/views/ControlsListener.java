package co.lanvevio.lanvevio.ui.views;

/**
 * Start, stop and reset actions of a control bar.
 */
public interface ControlsListener {
    void onStart();
    void onStop();
    void onReset();
}
