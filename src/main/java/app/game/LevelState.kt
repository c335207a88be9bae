/*
 * Holds only the level number; the step count and step time are read live from the engine. A
 * missing pod counts zero steps, and a level past the list gives 0 ms.
 */
package app.game

/**
 * Where a levels activity stands: the level being played (from 1), the steps played so far in the
 * cycle, and the time for each step of the current level.
 */
class LevelState(private val engine: LevelEngine) {
    var level = 1
        private set

    /** Steps played in the cycle, hit or timed out. */
    val targetHits: Int
        get() = engine.pod?.events?.size ?: 0

    /** The time for a step of the current level, in milliseconds. */
    val delay: Long
        get() = engine.activityModel.levels.getOrNull(level - 1)?.timeout?.toLong() ?: 0L

    /**
     * The pod, when present, receives the new level too.
     */
    fun advanceLevel() {
        level++
        engine.pod?.level = level
    }
}
