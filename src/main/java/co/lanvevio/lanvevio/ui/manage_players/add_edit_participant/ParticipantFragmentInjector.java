package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Injects a ParticipantInterestsDialogFragment; HiltBottomSheetFragment.inject calls it once per
 * instance.
 */
public interface ParticipantFragmentInjector {
    void inject(ParticipantInterestsDialogFragment fragment);
}
