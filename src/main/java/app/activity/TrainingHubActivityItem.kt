/*
 * One activity row in the training hub list, tagged ACTIVITY by default. Only isFavorite is a var,
 * yet toggleFavorite returns a copy rather than mutating it.
 */
package app.activity

import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.lanvevio.blazepodnetwork.model.BPCreator

data class TrainingHubActivityItem(
    val activityId: String,
    val videoUrl: String,
    val contentTags: List<BPContentTags>,
    val title: String,
    val creator: BPCreator,
    val description: String,
    val isLiked: Boolean,
    val likesCount: Int,
    val sharedCount: Int,
    var isFavorite: Boolean,
    val numOfPods: Int,
    override val type: TrainingHubItemType = TrainingHubItemType.ACTIVITY,
) : TrainingHubItem(type)
