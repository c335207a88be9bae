/*
 * Always reports the add/edit feature as enabled; isEnabled keeps no state.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

public abstract class AddEditFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
