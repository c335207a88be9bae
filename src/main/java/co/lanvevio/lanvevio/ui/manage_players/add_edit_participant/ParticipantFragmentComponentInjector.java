package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

/**
 * Injects a ParticipantEditFragment; HiltInjectableFragment.inject calls it once per instance.
 */
public interface ParticipantFragmentComponentInjector {
    void inject(ParticipantEditFragment fragment);
}
