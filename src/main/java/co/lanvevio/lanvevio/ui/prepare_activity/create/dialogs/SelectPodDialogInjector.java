/*
 * Receives a component able to inject a ParticipantSelectDialog's dependencies.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs;

public interface SelectPodDialogInjector {
    void injectFragment(ParticipantSelectDialog fragment);
}
