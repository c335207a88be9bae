package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Injects dependencies into an AddEditParticipantActivity; HiltAddEditParticipantActivity.inject
 * calls it once.
 */
public interface AddEditParticipantActivityInjector {
    void inject(AddEditParticipantActivity activity);
}
