package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Injects an AddEditParticipantFragment; HiltAddEditParticipantFragment.inject calls it once per
 * instance.
 */
public interface AddEditParticipantFragmentInjector {
    void inject(AddEditParticipantFragment fragment);
}
