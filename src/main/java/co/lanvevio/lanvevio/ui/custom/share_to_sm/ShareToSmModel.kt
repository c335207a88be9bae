/*
 * Immutable input for the share card: the activity name, id and type, an optional session engine,
 * the cycle data and an optional start time.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import app.activity.CyclesCollection
import app.activity2.ActivityItem
import app.workout.engine.SessionEngine
import java.util.Date

data class ShareToSmModel(
    val activityName: String,
    val activityId: String,
    val activityType: ActivityItem.ActivityType?,
    val activityModel: SessionEngine?,
    val activityData: CyclesCollection,
    val startTime: Date?
)
