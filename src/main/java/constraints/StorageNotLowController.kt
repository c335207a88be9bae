/*
 * Tracks work specs that require storage not to be low, and a false tracker value marks the
 * constraint as unmet for them.
 */
package constraints

import model.WorkSpec
import trackers.ConstraintTracker

class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker = tracker) {

    override fun meetsConstraint(spec: WorkSpec): Boolean {
        return spec.constraints!!.requiresStorageNotLow()
    }

    override fun matchesState(value: Boolean): Boolean {
        return !value
    }
}
