package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant;

import membership.HapticManager;

public abstract class AddEditParticipantActivityMembersInjector {
    /**
     * Stores the given HapticManager in the activity's hapticManager field, replacing any earlier
     * value, with no null check.
     */
    public static void injectFactory(AddEditParticipantActivity instance, HapticManager factory) {
        instance.hapticManager = factory;
    }
}
