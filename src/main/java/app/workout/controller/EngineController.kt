/*
 * A single process-wide holder of the current workout model; start replaces any earlier one and
 * stop sets it back to null.
 */
package app.workout.controller

import app.workout.engine.WorkoutModel

/**
 * Keeps the workout prepared from the settings on screen while it can run with the pods at hand;
 * stop drops it when the settings or pods no longer allow it.
 */
object EngineController {
    var model: WorkoutModel? = null
        private set

    fun start(model: WorkoutModel) {
        this.model = model
    }

    fun stop() {
        model = null
    }
}
