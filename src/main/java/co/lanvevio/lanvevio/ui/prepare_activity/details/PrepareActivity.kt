/*
 * An extension on ActivityDetailsActivity that opens the running screen for an activity. It first
 * asks the screen's ActivityDetailsViewModel whether it is ready. If it is not, it shows the
 * not-connected dialog and stops; otherwise it passes the ids, type and source to RunningActivity
 * as extras.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.navigation.showMessageDialog
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.RunningActivity
import viewmodel.ActivityDetailsViewModel
import java.io.Serializable

/**
 * Start: gets the activity ready to run with the settings chosen on this screen (its workout
 * built, with pods given to every station) and opens the running screen, with a countdown or
 * waiting for a hit on a pod. When the connected pods are not enough, the user is told instead.
 */
fun ActivityDetailsActivity.prepareActivity(
    activityId: String,
    type: Serializable?,
    isCountDown: Boolean,
    collectionId: String?,
    source: String?
) {
    // ViewModelProvider scoped to this activity returns the instance the screen already holds, so
    // the check reads that model's current state.
    val viewModel = ViewModelProvider(this)[ActivityDetailsViewModel::class.java]
    if (!viewModel.isReadyToGo()) {
        showMessageDialog(getString(R.string.not_connected_description))
        return
    }
    // The start-on-hit extra is the inverse of isCountDown: isCountDown=false sends true. A null
    // collectionId or source is put as a null extra.
    startActivity(
        Intent(this, RunningActivity::class.java)
            .putExtra("activity_key", activityId)
            .putExtra("key_type", type)
            .putExtra("key_start_on_hit", !isCountDown)
            .putExtra("args_key_collection_id", collectionId)
            .putExtra("source", source)
    )
}
