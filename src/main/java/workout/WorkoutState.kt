/*
 * Lists the workout phases. The countdown and the running workout each have their own paused
 * state.
 */
package workout

/**
 * The state of the running screen's workout: counting down, waiting for the hit that starts it,
 * running, paused, stopped, or failed to load.
 */
enum class WorkoutState {
    COUNTDOWN_RUNNING,
    COUNTDOWN_PAUSED,
    WAITING_FOR_HIT,
    STARTED,
    PAUSED,
    STOPPED,
    ERROR
}
