package co.lanvevio.lanvevio.ui.dialog.users_bottom_dialog;

public abstract class FeatureFlags {

    /**
     * @return whether the feature is enabled
     */
    public static boolean isEnabled() {
    // Always true; nothing here switches the feature off.
    return true;
  }
}
