package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * Callbacks from the settings screen. onToggle passes the setting name and its new state.
 */
public interface ActivitySettingsListener {
    void onToggle(String name, boolean newState);
    void onTextChanged(String newText);
    void onNameChanged(String newText);
    void onStart();
    void onSave();
    void onStop();
    void onLoad();
    void onReset();
    void onRefresh();
    void onShow();
    void onHide();
    void onBack();
}
