package app.pod.control

import statemachine.Listener
import statemachine.Phase
import statemachine.StateGraph
import statemachine.StateMachine
import statemachine.Trigger
import avatar.AvatarStrokeStyle
import pod.bluetooth.Pod

/**
 * Role indicator for STABLE-mode sessions: shows a frame of per-pod colors for 500ms,
 * turns those pods off for 1000ms, then moves on to the next frame.
 */
class StableColorCycler : Listener {

    /**
     * [frames][i] maps pod → color for display frame i.
     */
    @JvmField var frames: List<Map<Pod, AvatarStrokeStyle>>? = null

    /**
     * Position in frames. It advances on each OFF phase and wraps to 0.
     */
    @JvmField var index = 0

    @JvmField val machine: StateMachine

    init {
        machine = StateGraph(Phase.INDICATE_POD_ROLES)
            .addTransition(Phase.INDICATE_POD_ROLES, Trigger.TIMEOUT, Phase.OFF)
            .addTransition(Phase.OFF, Trigger.TIMEOUT, Phase.INDICATE_POD_ROLES)
            .setTimeout(Phase.INDICATE_POD_ROLES, 500)
            .setTimeout(Phase.OFF, 1_000)
            .build(this)
    }

    override fun onStateChanged(cause: Trigger, newState: Phase) {
        // With no frames, or an empty list, state changes do nothing.
        val frames = frames ?: return
        if (frames.isEmpty()) return
        when (newState) {
            // One full cycle per frame takes 1500ms. For 3 frames the order is 0, 1, 2, 0.
            Phase.INDICATE_POD_ROLES -> frames[index].forEach { (pod, color) -> pod.showColor(color) }
            Phase.OFF -> {
                for (pod in frames[index].keys) {
                    pod.turnOff()
                }
                // Advancing on OFF means the next INDICATE phase shows the next frame.
                index = (index + 1) % frames.size
            }
            else -> Unit
        }
    }
}
