package co.lanvevio.lanvevio.ui.manage_players;

/**
 * Injects dependencies into a ManagePlayersFragment; BaseManageFragment.inject calls it once.
 */
public interface ManageParticipantsFragmentInjector {
    void inject(ManagePlayersFragment fragment);
}
