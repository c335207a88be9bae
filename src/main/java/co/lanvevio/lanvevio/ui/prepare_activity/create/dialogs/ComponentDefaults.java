/*
 * Holds one default: isEnabled takes no input and always returns true.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

public abstract class ComponentDefaults {
    public static boolean isEnabled() {
        return true;
    }
}
