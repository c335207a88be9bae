/*
 * Binds one observing object to the accessor's tables of event handlers, split into main-thread,
 * synchronous and worker-thread calls. The caller picks a table, and the handler for the event
 * runs against the current instance when it is still present. Delayed callbacks go through one
 * reusable TimeOutObject per callback, which calls back into onTimeOut and then invokeCallback.
 * Once clearInstance has run, no handler is invoked.
 */
package ly.img.android.pesdk.backend.model.state.manager

import accessor.AccessorConfig
import accessor.StateAccessor
import ly.img.android.pesdk.utils.TimeOutObject
import utils.referenceDelegate

internal class StateHolder(
    obj: Any,
    accessorInterface: AccessorConfig,
    private val initStates: HashSet<String>,
    private var stateHandler: StateHandler
) : StateAccessor, TimeOutObject.Callback {
    /**
     * Read through referenceDelegate. Every call checks it for null, since clearInstance sets it
     * to null.
     */
    private var instance by obj.referenceDelegate()

    private val callMainThreadMap = accessorInterface.mainThreadCalls
    private val callSynchronyMap = accessorInterface.synchronyCalls
    private val callWorkerThreadMap = accessorInterface.workerThreadCalls

    /**
     * One TimeOutObject per callback, created on first use and reused on every later schedule.
     */
    private val timeOutObjects = hashMapOf<StateAccessor.Callback, TimeOutObject<StateAccessor.Callback>>()

    init {

        // Runs the accessor's init call once, with forceUpdate false, provided the instance is
        // present.
        instance?.let {
            accessorInterface.initCall.call(
                this,
                it, false
            )
        }
    }

    /**
     * Rescheduling a callback reuses its TimeOutObject. When the time-out fires, onTimeOut
     * receives the callback and invokes it.
     */
    override fun scheduleTimeOut(timeOut: Int, rawObject: Any, callback: StateAccessor.Callback) {
        val timeOutObject =
            timeOutObjects.getOrPut(callback) { TimeOutObject<StateAccessor.Callback>().setCallback(this) }
        timeOutObject.setTimeOut(timeOut, callback)
    }

    /**
     * Checks only the initial state names passed in at construction.
     */
    override fun containsEvent(event: String): Boolean = initStates.contains(event)
    override fun getObservable(stateClass: Class<*>): StateObservable = stateHandler[stateClass]

    /**
     * Returns false only when a handler exists for the event but the instance is gone. It returns
     * true when there is no handler or when the handler ran.
     */
    internal fun callMainThread(event: String, forceUpdate: Boolean): Boolean {
        callMainThreadMap[event]?.let { instance?.let { instance -> it.call(this, instance, forceUpdate) } ?: return false }
        return true
    }

    internal fun callSynchrony(event: String, forceUpdate: Boolean): Boolean {
        callSynchronyMap[event]?.let { instance?.let { instance -> it.call(this, instance, forceUpdate) } ?: return false }
        return true
    }

    internal fun callWorkerThread(event: String, forceUpdate: Boolean): Boolean {
        callWorkerThreadMap[event]?.let { instance?.let { instance -> it.call(this, instance, forceUpdate) } ?: return false }
        return true
    }

    /**
     * Skips the callback when the instance has been cleared.
     */
    internal fun invokeCallback(rawCallback: StateAccessor.Callback) {
        instance?.let { rawCallback.call(this, it) } ?: return
    }

    override fun onTimeOut(timeOutObject: Any?) {
        invokeCallback(timeOutObject as StateAccessor.Callback)
    }

    internal fun clearInstance() {
        instance = null
    }
}
