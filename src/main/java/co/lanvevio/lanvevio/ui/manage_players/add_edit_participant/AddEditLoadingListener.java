package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Receives the new loading state, true or false, each time it is reported.
 */
public interface AddEditLoadingListener {
    void onLoadingChanged(boolean isLoading);
}
