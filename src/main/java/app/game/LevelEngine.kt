/*
 * Adds levels to sequence mode, each with a hit count and an OFF timeout. bindSession requires a
 * level model, creates the LevelState, uses the first level's timeout for OFF when the source is
 * FIXED, and starts the machine in OFF. On every entry to OFF, onPhaseChanged compares the target
 * hits with the summed hits of the levels reached so far. A match either advances the level and
 * posts LEVEL_START, or ends the cycle after the last level. Then, for a FIXED source with ending
 * set, it shortens the current level's OFF timeout and restarts the timer.
 */
package app.game

import app.workout.engine.EngineType
import app.workout.engine.SessionEngine as GameModel
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import app.workout.options.DataSource
import events.ActivityEvent
import events.ActivityEvent.ActivityEventType
import logging.Logger as AppLog
import org.greenrobot.eventbus.EventBus
import com.lanvevio.blazepodcore.activities.models.SequenceLevelActivityModel as LevelActivityModel
import statemachine.Phase
import statemachine.Trigger

class LevelEngine(engineType: EngineType) : SequenceMode(engineType) {
    lateinit var activityModel: LevelActivityModel
    lateinit var levelState: LevelState

    override fun bindSession(model: GameModel) {
        super.bindSession(model)
        // super.bindSession runs first with the same model; a model that is not a
        // LevelActivityModel then throws WrongActivityModelException.
        activityModel = model as? LevelActivityModel ?: throw WrongActivityModelException()
        levelState = LevelState(this)
        if (activityModel.source == DataSource.FIXED) {
            timer.updateTimeout(
                Phase.OFF,
                activityModel.levels[0].timeout
            )
        }
        // If the machine has no OFF state, the initial state stays as the superclass left it.
        val off = timer.states[Phase.OFF]
        if (off != null) {
            timer.initialState = off
        }
    }

    override fun onPhaseChanged(trigger: Trigger?, phase: Phase) {
        super.onPhaseChanged(trigger, phase)
        if (phase == Phase.OFF) {
            val target = levelState.targetHits
            // Sums the hits of levels with index below level; levels hits 5, 5, 10 at level 2 give
            // 10. Level counts from 1, as levels[level - 1] below shows.
            var sum = 0
            for ((index, i) in activityModel.levels.withIndex()){
                if (index < levelState.level) {
                    sum += i.hits
                }
            }
            // Equality is exact, so the level ends only on the OFF entry where target hits equal
            // that running sum.
            if (target == sum) {
                AppLog.debug("Level ${levelState.level} completed")
                // On the last level the cycle is advanced instead of the level; otherwise the
                // level goes up and LEVEL_START carries the repeat count and the new level.
                if (levelState.level == activityModel.levels.size) {
                    advanceCycle(false, false)
                } else {
                    levelState.advanceLevel()
                    EventBus.getDefault().post(
                            ActivityEvent.of(ActivityEventType.LEVEL_START)
                                    .withRepeat(repeatCount)
                                    .withLevel(levelState.level)
                    )
                }
            }
            if (this.ending && activityModel.source == DataSource.FIXED) {
                var reduce = 0
                // A hit reduces by hitValue, or by the level delay when hitValue is not positive;
                // a timeout reduces by the hit mode's timeout; other triggers reduce by 0.
                // Example: a timeout of 3000 and hitValue 800 set OFF to 2200.
                when (trigger) {
                    Trigger.HIT -> {
                        reduce = hitValue
                        if (reduce <= 0) {
                            reduce = levelState.delay.toInt()
                        }
                    }
                    Trigger.TIMEOUT -> reduce = activityModel.hitMode.timeout
                    else -> {}
                }
                AppLog.info("changing delay time to Level ${levelState.level} timeout of ${activityModel.levels[levelState.level - 1].timeout} reduced by $reduce")
                timer.updateTimeout(
                    Phase.OFF,
                    activityModel.levels[levelState.level - 1].timeout - reduce
                )
                // The stop and start come right after the update, so the OFF phase just entered is
                // timed again with the reduced value.
                timer.stopTimer()
                timer.startTimer()
            }
        }
    }
}
