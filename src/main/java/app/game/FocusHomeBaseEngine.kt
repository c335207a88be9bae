package app.game

import app.session.BaseActivity
import app.workout.engine.EngineType
import app.workout.engine.GameModel
import com.lanvevio.blazepodcore.activities.activity_pods.FocusHomeBaseActivityPods
import config.DataSource
import config.HitMode
import statemachine.Phase
import statemachine.StateGraph
import statemachine.StateMachine
import statemachine.Trigger

class FocusHomeBaseEngine(engineType: EngineType) : SessionEngine(engineType) {

    lateinit var focusHomeBaseActivityPods: FocusHomeBaseActivityPods

    override fun configure(gameModel: GameModel) {
        super.configure(gameModel)
        focusHomeBaseActivityPods = workout.podSet as FocusHomeBaseActivityPods
        // The graph starts in ON; which exits from ON exist depends on the hit mode.
        val graph = StateGraph(
            Phase.ON)
        // HIT and TIMEOUT_OR_HIT let a hit on the lit pod move to HOME_BASE.
        if (workout.hitMode == HitMode.HIT || workout.hitMode == HitMode.TIMEOUT_OR_HIT) {
            graph.addTransition(
                Phase.ON,
                Trigger.HIT,
                Phase.HOME_BASE
            )
        }
        // TIMEOUT and TIMEOUT_OR_HIT add a timed exit from ON using the hit mode's timeout.
        if (workout.hitMode == HitMode.TIMEOUT || workout.hitMode == HitMode.TIMEOUT_OR_HIT) {
            graph.addTransition(
                Phase.ON,
                Trigger.TIMEOUT,
                Phase.HOME_BASE
            ).setTimeout(
                Phase.ON,
                workout.hitMode.timeout
            )
        }
        // Leaving HOME_BASE needs a hit; onHitDetected fires it only for the home pod.
        graph.addTransition(Phase.HOME_BASE, Trigger.HIT, Phase.OFF)
        // OFF always returns to ON on timeout, so the loop runs until the session stops.
        graph.addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.ON)
        // The OFF delay comes from the data source; any other source leaves OFF with no timeout
        // set here.
        when (workout.source) {
            DataSource.FIXED -> graph.setTimeout(Phase.OFF, 10)
            DataSource.RANDOM -> graph.setTimeout(Phase.OFF, workout.source!!.delay)
            DataSource.RANDOM_RANGE -> graph.setRangeTimeout(
                Phase.OFF,
                workout.source!!.mode,
                workout.source!!.count
            )
            else -> {}
        }

        // The machine runs on the main looper and reports phase changes back to this engine.
        stateMachine = StateMachine(
            BaseActivity.getMainLooper(),
            graph.transitions,
            graph.timeouts,
            this
        )
    }

    override fun onHitDetected(podHash: Int, value: Int) {
        // Only a hit on the first pod while in HOME_BASE advances; the hit is still passed to the
        // base class either way.
        if (enabled && stateMachine.current.phase == Phase.HOME_BASE) {
            val homePod = focusHomeBaseActivityPods.pods[0]
            if (homePod.hashCode() == podHash) {
              stateMachine.trigger(Trigger.HIT)
            }
        }
        super.onHitDetected(podHash, value)
    }

    override fun onStateChanged(cause: Trigger?, newState: Phase) {
        super.onStateChanged(cause, newState)
        when (newState) {
            Phase.ON -> {
                clearEffects()
                val focus = focusHomeBaseActivityPods.pods[0]
                // Each ON phase clears effects and relights the focus pod with the start hit.
                bindPod(focus, gameConfig.startHit)
                // After a timeout, the hit mode's timeout is written to timeoutHit in TIMEOUT mode
                // and to timeout otherwise.
                if (cause == Trigger.TIMEOUT) {
                    if (workout.hitMode == HitMode.TIMEOUT) {
                        gameConfig.timeoutHit =
                            workout.hitMode.timeout
                    } else {
                        gameConfig.timeout =
                            workout.hitMode.timeout
                    }
                }
            }
            else -> {}
        }
    }
}
