package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Receives a selected int position through one callback and dismissal through the other.
 */
public interface PositionSelectionListener {
    void onPositionSelected(int position);
    void onDismiss();
}
