/*
 * Adapts Pod to the update flow through thin extension functions, plus one that keeps state.
 * connect adds a forever observer on the manager's pod list and reports the pod's own connection
 * state whenever that list changes. statusObservers ties each observer to its pod's hash code, so
 * calling connect again replaces the observer instead of adding another.
 */
package co.lanvevio.lanvevio.ui.dfu

import androidx.lifecycle.Observer
import pod.bluetooth.AppHolder
import pod.bluetooth.DfuDevice
import pod.bluetooth.Pod
import version.Version

// What the update flow asks of a pod, in terms of the pods layer.

fun Pod.connectionState(): Pod.ConnectionState = connectionState

fun Pod.connectAction(): Pod.ConnectAction = connectAction

fun Pod.serial(): String? = serialNumber

fun Pod.version(): Version? = firmwareVersion?.let { Version(it) }

fun Pod.batteryLevel(): Int = batteryStatus

/** The firmware repository found the pod older than the offered firmware. */
fun Pod.needsUpdate(): Boolean = updateState == Pod.UpdateState.UPDATE_PENDING

fun Pod.setUpdateStatus(status: Pod.UpdateState) {
    updateState = status
}

/** Connects the pod again after [delay] ms, so pods come back one after the other. */
fun Pod.scheduleDelay(delay: Int) {
    schedule(delay)
}

/** The user has the pod connected. */
fun Pod.isSelected(): Boolean = isInUse()

/** Keeps the pod wanted connected through the update, so it is connected again afterwards. */
fun Pod.markSelected() {
    setConnectAction(Pod.ConnectAction.CONNECT)
}

/** The pod's light goes out before its update. */
fun Pod.prepare() {
    turnOff()
}

/**
 * Held at file level, so an observer stays registered across screens until connect is called again
 * for that pod.
 */
private val statusObservers = HashMap<Int, Observer<List<Pod>>>()

/**
 * Connects the pod and tells [listener] of each change of its connection state, starting with
 * the current one; a null listener stops the reports.
 */
fun Pod.connect(listener: PodStatusListener?) {
    val pods = AppHolder.manager.podsLiveData
    statusObservers.remove(hashCode())?.let { pods.removeObserver(it) }
    if (listener != null) {
        // With no previous state, the first delivery always reports. List updates with states A,
        // A, B reach the listener as A, then B.
        var last: Pod.ConnectionState? = null
        val observer = Observer<List<Pod>> {
            val status = connectionState
            if (status != last) {
                last = status
                listener.onStatusChanged(status)
            }
        }
        statusObservers[hashCode()] = observer
        pods.observeForever(observer)
    }
    // A pod that is already READY is not connected again; only its listener changes.
    if (connectionState != Pod.ConnectionState.READY) connect()
}

/** The pod a bootloader belongs to. */
val DfuDevice.id: Int get() = hash
