/*
 * Sets the dialog's haptic dependency from outside the class, writing the argument straight into
 * its field.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

import membership.HapticManager;

public abstract class ParticipantFieldInjector {
    public static void injectField(AgeGroupPickerDialog instance, HapticManager hapticManager) {
        // Plain field write; whatever is passed, null included, is stored as is.
        instance.hapticManager = hapticManager;
    }
}
