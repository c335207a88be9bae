package constraints

import model.WorkSpec
import sink.StateChangeListener
import trackers.ConstraintTracker

/**
 * [ConstraintController] keeps track of a set of [WorkSpec]s that depend on a particular constraint
 * and tells a [ConstraintListener] whether that constraint is met, following the state reported
 * by a [ConstraintTracker].
 */
abstract class ConstraintController<T>(
    private val tracker: ConstraintTracker<T>
) : StateChangeListener<T> {

    /**
     * Holds only specs for which meetsConstraint returned true; matchingWorkSpecIds mirrors it in
     * the same order so isConstrained can look up by id.
     */
    private val matchingWorkSpecs = mutableListOf<WorkSpec>()
    private val matchingWorkSpecIds: MutableList<String> = mutableListOf()
    /**
     * Null until the tracker first reports. A null state is treated as not met.
     */
    private var currentState: T? = null
    private var listener: ConstraintListener? = null

    /**
     * 주어진 워크 스펙이 현재 제약 조건과 일치하는지 확인합니다.
     * @param spec The [WorkSpec] to check.
     * @return `true` if this workSpec matches the constraint
     */
    abstract fun meetsConstraint(spec: WorkSpec): Boolean

    /**
     * @param value The constraint value to check.
     * @return `true` if the value means the constraint is not met
     */
    abstract fun matchesState(value: T): Boolean

    /**
     * @return `true` if the controller is tracking `workSpecId` and the workSpec is constrained.
     */
    fun isConstrained(workSpecId: String): Boolean {
        // matchesState returns true when the constraint is not met, so this is true only for a
        // tracked id under a known, unmet state.
        return (currentState != null && matchesState(value = currentState!!) &&
                matchingWorkSpecIds.contains(element = workSpecId))
    }

    /**
     * Clears previously tracked [WorkSpec]s from the controller and replaces them with
     * new ones.
     * @param workSpecs the [WorkSpec]s to check against the constraint.
     */
    fun replace(workSpecs: Iterable<WorkSpec>) {
        // Both lists are rebuilt from scratch on every call, and duplicate specs in the input are
        // kept.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        for (workSpec in workSpecs) {
            if (meetsConstraint(spec = workSpec)) {
                matchingWorkSpecs.add(element = workSpec)
            }
        }
        for (i in matchingWorkSpecs.indices) {
            matchingWorkSpecIds.add(element = matchingWorkSpecs[i].id)
        }
        // The tracker is listened to only while at least one spec depends on it. An empty set
        // detaches.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(listener = this)
        } else {
            tracker.addListener(listener = this)
        }
        // Re-notifies with the last known state so the listener sees the new set at once.
        notifyListener(listener = listener, state = currentState)
    }

    /**
     * Resets the [ConstraintController] state to not be tracking any [WorkSpec]s.
     */
    fun reset() {
        if (matchingWorkSpecs.isNotEmpty()) {
            matchingWorkSpecs.clear()
            tracker.removeListener(listener = this)
        }
    }

    /**
     * @param listener Sets a [ConstraintListener] that listens to [WorkSpec]s that are
     * constrained or unconstrained.
     */
    fun setListener(listener: ConstraintListener?) {
        // The identity check skips a repeat notification when the same listener is set again.
        if (this.listener !== listener) {
            this.listener = listener
            notifyListener(listener = this.listener, state = currentState)
        }
    }

    override fun onStateChanged(state: T) {
        currentState = state
        notifyListener(listener = listener, state = currentState)
    }

    private fun notifyListener(listener: ConstraintListener?, state: T?) {
        // With no tracked specs or no listener there is nothing to report.
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        // An unknown state counts as not met, so work waits until the tracker reports.
        if (state == null || matchesState(value = state)) {
            listener.onConstraintNotMet(workSpecs = matchingWorkSpecs)
        } else {
            listener.onConstraintMet(workSpecs = matchingWorkSpecs)
        }
    }

    /**
     * Identifies which sets of [WorkSpec]s have had the particular constraint of the listener
     * are met, and which are not met.
     */
    interface ConstraintListener {
        /**
         * @param workSpecs whose constraint of this controller is now met.
         */
        fun onConstraintMet(workSpecs: List<WorkSpec>)

        /**
         * @param workSpecs whose constraint of this controller is now not met.
         */
        fun onConstraintNotMet(workSpecs: List<WorkSpec>)
    }
}
