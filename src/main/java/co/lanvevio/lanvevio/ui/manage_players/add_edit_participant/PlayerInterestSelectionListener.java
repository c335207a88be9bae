package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Receives a chosen InterestItem through one callback and dismissal through the other.
 */
public interface PlayerInterestSelectionListener {
    void onParticipantSelected(InterestItem interestItem);
    void onDismiss();
}
