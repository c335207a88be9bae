/*
 * A sample activity item plus helpers that return updated copies of hub items rather than mutating
 * them. The helpers cover favorite and like toggles and replacing a list entry matched by activity
 * id.
 */
package app.activity

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityCreatorType
import com.lanvevio.blazepodnetwork.model.BPContentTags
import com.lanvevio.blazepodnetwork.model.BPCreator

val dummyTrainingHubActivityItem: TrainingHubActivityItem = TrainingHubActivityItem(
    activityId = "",
    videoUrl = "",
    contentTags = listOf(BPContentTags.NEW, BPContentTags.POPULAR, BPContentTags.TRENDING),
    title = "Acme Shuttle Challange",
    creator = BPCreator(BPActivityCreatorType.lanvevio),
    description = "Set-up place 4 pods over the place",
    isLiked = false,
    likesCount = 100,
    sharedCount = 100,
    isFavorite = false,
    numOfPods = 4,
)

fun TrainingHubActivityItem.toggleFavorite(): TrainingHubActivityItem {
    return copy(isFavorite = !isFavorite)
}

fun TrainingHubActivityItem.toggleLike(): TrainingHubActivityItem {
    val newIsLiked = !isLiked
    // The count follows the flag: 100 unliked becomes 101 liked, and toggling again returns 100.
    val newLikesCount = if (newIsLiked) likesCount + 1 else likesCount - 1
    return copy(isLiked = newIsLiked, likesCount = newLikesCount)
}

fun List<TrainingHubItem>.updateActivity(
    activity: BPActivity
) : List<TrainingHubItem> {
    val trainingHubActivityItem = activity.toTrainingHubActivityItem()

    val position = indexOfFirst {
        it is TrainingHubActivityItem && it.activityId == trainingHubActivityItem.activityId
    }

    // With no match, the same list instance comes back unchanged.
    if (position == -1) return  this

    // Works on a copy, so the caller's list is untouched, and only the first matching id is
    // replaced.
    return toMutableList().apply {
        this[position] = trainingHubActivityItem
    }
}
