package co.lanvevio.lanvevio.ui.manage_players;

/**
 * Injects dependencies into a ManageParticipantsActivity; HiltManageParticipantsActivity.inject
 * calls it once.
 */
public interface ManageParticipantsActivityInjector {
    void inject(ManageParticipantsActivity activity);
}
