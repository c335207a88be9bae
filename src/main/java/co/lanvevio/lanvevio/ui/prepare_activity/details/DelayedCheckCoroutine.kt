/*
 * Waits 250 ms, then launches the favorite sync check in the activity's lifecycle scope without
 * waiting for it to finish.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ActivityDetailsActivity.delayedCheckCoroutine() {
    delay(250)
    lifecycleScope.launch {
        delayedShareCheckCoroutine()
    }

}
