/*
 * start reports INITIAL to the listener without looking up any edge.
 */
package statemachine;

/**
 * What moves a state machine on: its start, a pod hit, the last pod of a player hit, or the delay
 * of the current phase running out.
 */
public enum Trigger {
    INITIAL,
    HIT,
    LAST_POD_HIT,
    TIMEOUT
}
