package app.game

import app.workout.engine.EngineType
import app.workout.engine.GameModel
import com.lanvevio.blazepodcore.exceptions.WrongActivityModelException
import config.DataSource
import events.ActivityEvent
import events.ActivityEvent.ActivityEventType
import logging.AppLog
import messaging.EventBus
import models.LevelActivityModel
import statemachine.Phase
import statemachine.Trigger

class LevelEngine(engineType: EngineType) : SequenceMode(engineType) {
    lateinit var activityModel: LevelActivityModel

    override fun bindSession(model: GameModel) {
        super.bindSession(model)
        // Any model other than LevelActivityModel is rejected here.
        activityModel = model as? LevelActivityModel ?: throw WrongActivityModelException()
        // With a fixed source, the first OFF delay is level one's timeout.
        if (activityModel.source == DataSource.FIXED) {
            stateMachine.updateTimeout(
                Phase.OFF,
                activityModel.levels[0].timeout
            )
        }
        // The session begins in OFF when that state exists, so the first delay runs before any pod
        // lights.
        val off = stateMachine.states[Phase.OFF]
        if (off != null) {
            stateMachine.initialState = off
        }
    }

    override fun onStateChanged(trigger: Trigger?, phase: Phase) {
        super.onStateChanged(trigger, phase)
        if (phase == Phase.OFF) {
            // A level ends when the target hits equal the summed hits of all levels up to the
            // current one; levels with hits 5 and 3 give 8 by the end of level two.
            val target = levelState.targetHits
            var sum = 0
            for ((index, i) in activityModel.levels.withIndex()){
                if (index < levelState.level) {
                    sum += i.hits
                }
            }
            if (target == sum) {
                AppLog.debug("Level ${levelState.level} completed")
                // Levels are counted from 1, so reaching the level count ends the cycle instead of
                // advancing.
                if (levelState.level == activityModel.levels.size) {
                    advanceCycle(false, replay = false)
                } else {
                    levelState.advanceLevel()
                    EventBus.getDefault().post(
                            ActivityEvent.create(ActivityEventType.LEVEL_START)
                                    .withCycle(cycleData)
                                    .withLevel(levelState.level)
                    )
                }
            }
            // On a fixed source, the next OFF delay is the level timeout minus the time already
            // used.
            if (this.enabled && activityModel.source == DataSource.FIXED) {
                var reduce = 0
                when (trigger) {
                    Trigger.HIT -> {
                        // A hit subtracts the hit value, or the level delay when that value is
                        // zero or negative.
                        reduce = hitValue
                        if (reduce <= 0) {
                            reduce = levelState.delay.toInt()
                        }
                    }
                    Trigger.TIMEOUT -> reduce = activityModel.hitMode.timeout
                    else -> {}
                }
                AppLog.info("changing delay time to Level ${levelState.level} timeout of ${activityModel.levels[levelState.level - 1].timeout} reduced by $reduce")
                stateMachine.updateTimeout(
                    Phase.OFF,
                    activityModel.levels[levelState.level - 1].timeout - reduce
                )
                // Restarting the timer makes the updated timeout take effect at once.
                stateMachine.stopTimer()
                stateMachine.startTimer()
            }
        }
    }
}
