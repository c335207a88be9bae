/*
 * StateMachine calls it synchronously on every entry, including self-transitions.
 */
package statemachine;

/**
 * Told each time a state machine enters a phase, with what caused it.
 */
public interface Listener {
    void onPhaseChanged(Trigger trigger, Phase phase);
}
