/*
 * Two Pod extensions. canConnect only asks whether a list holding just this pod stays within the
 * limit. reset sends two commands, addressed by the pod's hashCode, in a fixed order.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import gating.DetailBarBinding
import pod.bluetooth.AppHolder
import pod.bluetooth.Pod

/** Connects the pod if the plan's limit on connected pods allows it; false when it does not. */
fun Pod.canConnect(): Boolean = DetailBarBinding.limitCheck(listOf(this)).isWithinLimit()

/** Factory reset: the pod is told "tp7" then "xrs" on its serial characteristic. */
fun Pod.reset() {
    AppHolder.manager.sendCommand(hashCode(), "tp7".toByteArray())
    AppHolder.manager.sendCommand(hashCode(), "xrs".toByteArray())
}
