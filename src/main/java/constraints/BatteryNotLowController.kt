/*
 * Tracks work specs that require the battery not to be low; a false tracker value counts as unmet,
 * and a spec with null constraints throws.
 */
package constraints

import model.WorkSpec
import trackers.BatteryNotLowTracker

class BatteryNotLowController(tracker: BatteryNotLowTracker) :
    ConstraintController<Boolean>(tracker = tracker) {

    override fun meetsConstraint(spec: WorkSpec): Boolean {
        return spec.constraints!!.requiresBatteryNotLow()
    }

    override fun matchesState(value: Boolean): Boolean {
        return !value
    }
}
