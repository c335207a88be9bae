/*
 * Builds the phase graph for a home-base focus mode and reacts to its transitions. bindSession
 * wires ON to HOME_BASE by hit, timeout or both, depending on the hit mode. It wires HOME_BASE to
 * OFF on a hit and OFF back to ON after a delay taken from the delay source, then hands the graph
 * to a StateMachine on the main looper. onPodHit turns a hit on the first pod into a HIT trigger
 * while in HOME_BASE. onPhaseChanged lights that pod on entering HOME_BASE and records a timeout
 * or a miss when the entry came from a timeout. bindSession must run before either callback, since
 * both read the lateinit pod set and timer.
 */
package app.game

import app.workout.engine.EngineType
import app.workout.engine.SessionEngine
import com.lanvevio.blazepodcore.activities.activity_pods.FocusHomeBaseActivityPods
import app.workout.options.DataSource
import app.workout.options.HitMode
import statemachine.Phase
import statemachine.StateGraph
import statemachine.StateMachine
import statemachine.Trigger

class FocusHomeBaseEngine(engineType: EngineType) : DistractionActivityModel(engineType) {

    /**
     * Assigned from podSet in bindSession; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var focusHomeBaseActivityPods: FocusHomeBaseActivityPods

    override fun bindSession(model: SessionEngine) {
        super.bindSession(model)
        // The unchecked cast throws ClassCastException if the session's pod set is of another
        // type.
        focusHomeBaseActivityPods = podSet as FocusHomeBaseActivityPods
        val graph = StateGraph(
            Phase.ON)
        // With TIMEOUT_OR_HIT both ON edges are added, so whichever comes first leaves ON; with
        // HIT alone ON has no delay and waits for a hit.
        if (settings.hitMode == HitMode.HIT || settings.hitMode == HitMode.TIMEOUT_OR_HIT) {
            graph.addTransition(
                Phase.ON,
                Trigger.HIT,
                Phase.HOME_BASE
            )
        }
        if (settings.hitMode == HitMode.TIMEOUT || settings.hitMode == HitMode.TIMEOUT_OR_HIT) {
            graph.addTransition(
                Phase.ON,
                Trigger.TIMEOUT,
                Phase.HOME_BASE
            ).setDelay(
                Phase.ON,
                settings.hitMode.timeout
            )
        }
        // HOME_BASE gets only a HIT exit and no delay here, so the cycle stays there until the
        // home pod is hit.
        graph.addTransition(Phase.HOME_BASE, Trigger.HIT, Phase.OFF)
        graph.addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.ON)
        // The OFF delay comes from the data source, as in the other modes; any other source leaves
        // OFF with no timeout set here.
        when (settings.delayType) {
            DataSource.NONE -> graph.setDelay(Phase.OFF, 10)
            DataSource.FIXED -> graph.setDelay(Phase.OFF, settings.delayType.fixedDelay)
            DataSource.RANDOM -> graph.setRandomDelay(
                Phase.OFF,
                settings.delayType.minDelay,
                settings.delayType.maxDelay
            )
            else -> {}
        }

        timer = StateMachine(
            mainLooper(),
            graph.transitions,
            graph.delays,
            this
        )
    }

    override fun onPodHit(podHash: Int, value: Int) {
        // The home pod's hit becomes a HIT trigger only when ending is set and the phase is
        // HOME_BASE; every hit is still passed on to super.
        if (ending && timer.current.phase == Phase.HOME_BASE) {
            val homePod = focusHomeBaseActivityPods.pods[0]
            // The hit pod is matched by comparing the home pod's hashCode with podHash.
            if (homePod.hashCode() == podHash) {
              timer.fire(Trigger.HIT)
            }
        }
        super.onPodHit(podHash, value)
    }

    override fun onPhaseChanged(cause: Trigger?, newState: Phase) {
        super.onPhaseChanged(cause, newState)
        when (newState) {
            Phase.HOME_BASE -> {
                clearEffects()
                val focus = focusHomeBaseActivityPods.pods[0]
                // Each HOME_BASE phase clears effects and lights the home base pod in the player's
                // home base colour.
                registerEffect(focus, currentGroup.homeBaseStyle)
                // After a timeout, a timeout is recorded in TIMEOUT mode and a miss otherwise.
                if (cause == Trigger.TIMEOUT) {
                    if (settings.hitMode == HitMode.TIMEOUT) {
                        // Both branches pass the hit mode's timeout as a Long, so under
                        // TIMEOUT_OR_HIT the expired timeout is counted as a miss.
                        currentGroup.timeout(settings.hitMode.timeout.toLong())
                    } else {
                        currentGroup.timeoutMiss(settings.hitMode.timeout.toLong())
                    }
                }
            }
            else -> {}
        }
    }
}
