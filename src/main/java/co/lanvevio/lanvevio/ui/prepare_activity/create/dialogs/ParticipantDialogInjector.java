/*
 * Receives a component able to inject an AgeGroupPickerDialog's dependencies.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

public interface ParticipantDialogInjector {
    void injectFragment(AgeGroupPickerDialog fragment);
}
