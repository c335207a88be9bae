/*
 * Used as EnumMap keys in StateGraph and StateMachine; which phases a mode uses depends only on
 * the graph it builds.
 */
package statemachine;

/**
 * The phases the game modes move their pods through.
 */
public enum Phase {
    WAIT,
    ON,
    OFF,
    STEP,
    HOME_BASE,
    DELAY_BEFORE_HOME_BASE,
    DELAY_BEFORE_CORNERS,
    RANDOM_POD_FROM_CORNERS,
    SHUFFLE_PODS_TO_ALL_PLAYERS,
    DEDUCT_POD_FROM_HIT_PLAYER,
    RESHUFFLE_POD_TO_HIT_PLAYER,
    RESHUFFLE_POD_TO_TIMEOUT_PLAYER,
    RESHUFFLE_PODS_TO_HIT_PLAYER,
    INDICATE_POD_ROLES
}
