/*
 * Tracks work specs that require charging, and a false tracker value means the constraint is not
 * met for them.
 */
package constraints

import model.WorkSpec
import trackers.ConstraintTracker

class ChargingController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker = tracker) {

    override fun meetsConstraint(spec: WorkSpec): Boolean {
        return spec.constraints!!.requiresCharging()
    }

    override fun matchesState(value: Boolean): Boolean {
        return !value
    }
}
