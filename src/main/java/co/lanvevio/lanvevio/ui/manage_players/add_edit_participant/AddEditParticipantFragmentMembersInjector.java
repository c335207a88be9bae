package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import membership.HapticManager;

public abstract class AddEditParticipantFragmentMembersInjector {
    /**
     * Stores the given HapticManager in the fragment's hapticManager field, replacing any earlier
     * value, with no null check.
     */
    public static void injectFactory(AddEditParticipantFragment instance, HapticManager factory) {
        instance.hapticManager = factory;
    }
}
