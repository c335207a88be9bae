/*
 * Tracks work specs that require a CONNECTED network. The constraint counts as unmet unless the
 * network is both connected and validated, so a connected but unvalidated network still counts as
 * unmet.
 */
package constraints

import androidx.work.NetworkType
import model.WorkSpec
import sink.NetworkState
import trackers.ConstraintTracker

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker = tracker) {

    override fun meetsConstraint(spec: WorkSpec): Boolean {
        return spec.constraints!!.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun matchesState(value: NetworkState): Boolean {
        return !value.isConnected || !value.isValidated
    }
}
