/*
 * Tracks work specs that need an unmetered network and reports the constraint as unmet whenever
 * the network is disconnected or metered.
 */
package constraints

import android.os.Build
import androidx.work.NetworkType
import model.WorkSpec
import sink.NetworkState
import trackers.ConstraintTracker

class NetworkUnmeteredController(
    tracker: ConstraintTracker<NetworkState>,
) : ConstraintController<NetworkState>(tracker = tracker) {

    override fun meetsConstraint(spec: WorkSpec): Boolean {
        val requiredNetworkType = spec.constraints!!.requiredNetworkType
        // Because && binds tighter than ||, TEMPORARILY_UNMETERED counts only on API 30 and above;
        // on API 29 such a spec is not tracked.
        return requiredNetworkType == NetworkType.UNMETERED ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requiredNetworkType ==
                NetworkType.TEMPORARILY_UNMETERED
    }

    override fun matchesState(value: NetworkState): Boolean {
        return !value.isConnected || value.isMetered
    }
}
