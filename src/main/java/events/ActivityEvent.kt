/*
 * An event carries its type, fixed at construction, plus optional details set through the
 * chainable with* methods, which all return the same event. Fields that are not set keep their
 * defaults: null for the engine and players, 0 for the rest.
 */
package events

import app.workout.engine.Player
import app.workout.engine.SessionEngine

/**
 * What happens inside a station's activity (a cycle ending, a recovery pause, a step or strike),
 * posted on the EventBus for the screen, the score builder and the sounds.
 */
class ActivityEvent(val type: ActivityEventType) {

    enum class ActivityEventType {
        CYCLE_ENDED,
        ACTIVITY_ENDED,
        ACTIVITY_ENDED_POD_DISCONNECTION,
        ACTIVITY_PAUSED_FOR_CYCLE_RECOVERY,
        ACTIVITY_RESUMED_CYCLE_RECOVERY,
        ACTIVITY_WILL_RESUME_CYCLE_IN_3_SEC,
        ACTIVITY_WILL_END_IN_5_SEC,
        SEQUENCE_STEP,
        STRIKE_COUNTED,
        HOME_BASE_RANDOM_POD_FROM_CORNERS,
        LEVEL_START
    }

    /** Makes a new event for each call. */
    class Builder {
        /**
         * Holds no state, so the one shared builder can be used from anywhere; every call returns
         * a new event.
         */
        fun withType(type: ActivityEventType) = ActivityEvent(type)
    }

    /** The station's engine model. */
    var activity: SessionEngine? = null
        private set
    /** The station index. */
    var index: Int = 0
        private set
    /** The cycle the station is in, counted from 0. */
    var cycle: Int = 0
        private set
    /** The cycle's length in milliseconds. */
    var time: Long = 0
        private set
    /** The players of the station. */
    var results: List<Player>? = null
        private set
    /**
     * Set only by withLevel.
     */
    var level: Int = 0
        private set

    /**
     * The setter names differ from the fields: withSession sets activity, withRepeat sets cycle
     * and withRounds sets results. For example, of(CYCLE_ENDED).withIndex(2).withRepeat(1) gives
     * index 2, cycle 1 and time 0.
     */
    fun withSession(session: SessionEngine?) = apply { activity = session }
    fun withIndex(index: Int) = apply { this.index = index }
    fun withRepeat(cycle: Int) = apply { this.cycle = cycle }
    fun withDuration(time: Long) = apply { this.time = time }
    fun withRounds(rounds: List<Player>?) = apply { results = rounds }
    fun withLevel(level: Int) = apply { this.level = level }

    companion object {
        /**
         * A static field, so Java callers can use it as ActivityEvent.builder.
         */
        @JvmField
        val builder = Builder()

        @JvmStatic
        fun of(type: ActivityEventType) = ActivityEvent(type)
    }
}
