/*
 * Logs an activity_opened event whose two parameters are the activity's properties id and the
 * source string.
 */
package co.lanvevio.lanvevio.ui.tests

import app.analytics.AppAnalytics
import com.lanvevio.blazepodnetwork.model.BPActivity

/** Logs that a test activity was opened from [source], the tests list or a deep link. */
fun AppAnalytics.trackActivityOpened(activity: BPActivity, source: String) {
    logEvent("activity_opened") {
        putString("activity_id", activity.properties.id)
        putString("source", source)
    }
}
