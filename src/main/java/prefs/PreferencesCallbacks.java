package prefs;

/** What the preferences screen asks of its host activity. */
public interface PreferencesCallbacks {
    /** The close icon in the header was tapped. */
    void onClose();
}
