/*
 * Declares the callbacks through which update screens report retries, step outcomes and pod
 * connection changes to their hosts.
 */
package co.lanvevio.lanvevio.ui.dfu

import pod.bluetooth.Pod

/** A DFU screen's answer to back and retry. */
interface DfuRetryListener {
    fun onRetry()
}

/** The host of the pod list: the user went on (or left) or asked to update. */
interface UpdateStepListener {
    fun onStepComplete()
    fun onStepFailed()
}

/** Told each time the pod's connection state changes while it is being connected for its update. */
interface PodStatusListener {
    fun onStatusChanged(status: Pod.ConnectionState)
}
