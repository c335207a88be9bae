/*
 * Fans one named event out to three groups of weakly held StateHolder objects. Plain listeners are
 * called at once on the thread that calls dispatch. Worker and main-thread listeners are reached
 * through prebuilt runnables. Four AtomicBoolean flags, one for each runnable and UI/non-UI pair,
 * stop a runnable from being queued again while an earlier request is still waiting. Each flag is
 * cleared when its runnable starts, so a later dispatch can queue the runnable again.
 */
package ly.img.android.pesdk.backend.model.state.manager

import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakSet

internal class EventDispatcher(private val event: String) {

    /**
     * Called synchronously inside dispatch, before any worker or main-thread runnable is
     * triggered.
     */
    private val listeners = WeakSet<StateHolder>()
    private val mainListeners = WeakSet<StateHolder>()
    private val workerListeners = WeakSet<StateHolder>()

    /**
     * Each flag is true from the moment its runnable is requested until that runnable begins
     * dispatching. A second dispatch in that window adds no new queue entry.
     */
    private val mainPending = AtomicBoolean(false)
    private val mainUiPending = AtomicBoolean(false)
    private val workerPending = AtomicBoolean(false)
    private val workerUiPending = AtomicBoolean(false)

    fun addMainListener(obj: StateHolder) {
        mainListeners.addOnceStrict(obj)
    }

    fun addListener(obj: StateHolder) {
        listeners.addOnceStrict(obj)
    }

    fun addWorkerListener(obj: StateHolder) {
        workerListeners.addOnceStrict(obj)
    }

    fun dispatch(ui: Boolean) {
        // When readLock returns false, this group is skipped for this call.
        if (listeners.readLock()) {
            try {
                var index = 0
                while (true) {
                    // Indexes are read upward until get returns null, which ends the loop.
                    val anyRef = listeners.get(index++) ?: break
                    anyRef.callSynchrony(event, ui)
                }
            } finally {
                listeners.readUnlock()
            }
        }

        // The pending flags make sure each runnable is queued only once until it has run
        if (ui) {
            if (workerUiPending.compareAndSet(false, true)) {
                // From the UI thread the runnable is handed over through invoke(). From any other
                // thread, run() executes dispatchOnWorkerThread directly on the current thread.
                if (ThreadUtils.thisIsUiThread()) workerUiRunnable.invoke()
                else workerUiRunnable.run()
            }
        } else {
            if (workerPending.compareAndSet(false, true)) {
                if (ThreadUtils.thisIsUiThread()) workerRunnable.invoke()
                else workerRunnable.run()
            }
        }

        if (ui) {
            if (mainUiPending.compareAndSet(false, true)) {
                ThreadUtils.runOnMainThread(mainUiRunnable)
            }
        } else {
            if (mainPending.compareAndSet(false, true)) {
                ThreadUtils.runOnMainThread(mainRunnable)
            }
        }
    }

    private val mainRunnable: ThreadUtils.MainThreadRunnable = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            dispatchOnMainThread(false)
        }
    }
    private val mainUiRunnable: ThreadUtils.MainThreadRunnable = object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
            dispatchOnMainThread(true)
        }
    }


    fun dispatchOnMainThread(ui: Boolean) {
        // The flag is cleared before the listeners are called. An event dispatched while they run
        // therefore queues the runnable again instead of being dropped.
        if (ui) mainUiPending.set(false) else mainPending.set(false)

        if (mainListeners.readLock()) {
            try {
                var index = 0
                while (true) {
                    val anyRef = mainListeners.get(index++) ?: break
                    anyRef.callMainThread(event, ui)
                }
            } finally {
                mainListeners.readUnlock()
            }
        }
    }

    private val workerRunnable: ThreadUtils.WorkerThreadRunnable = object : ThreadUtils.SequencedThreadRunnable("callWorkerEventsFromMainThread") {
        override fun run() {
            dispatchOnWorkerThread(false)
        }
    }
    private val workerUiRunnable: ThreadUtils.WorkerThreadRunnable = object : ThreadUtils.SequencedThreadRunnable("callWorkerEventsFromMainThread") {
        override fun run() {
            dispatchOnWorkerThread(true)
        }
    }

    fun dispatchOnWorkerThread(ui: Boolean) {
        if (ui) workerUiPending.set(false) else workerPending.set(false)
        if (workerListeners.readLock()) {
            try {
                var index = 0
                while (true) {
                    val anyRef = workerListeners.get(index++) ?: break
                    anyRef.callWorkerThread(event, ui)
                }
            } finally {
                workerListeners.readUnlock()
            }
        }
    }
}
