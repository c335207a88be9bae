/*
 * Maps a network activity record into a training hub item, substituting fixed defaults for missing
 * optional values.
 */
package app.activity

import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPActivityCreatorType
import com.lanvevio.blazepodnetwork.model.BPCreator
import com.lanvevio.blazepodnetwork.model.BPMediaItemType

/**
 * Video URL is the first VIDEO media entry's URL, or empty if there is none; pod count reads the
 * fixed pods setting only as a Double, so 4.0 gives 4 and anything else gives 0.
 */
internal fun BPActivity.toTrainingHubActivityItem() =
    TrainingHubActivityItem(
        activityId = properties.id,
        videoUrl = properties.media?.firstOrNull { it.type == BPMediaItemType.VIDEO }?.url ?: "",
        contentTags = properties.contentTags ?: emptyList(),
        title = properties.displayName,
        creator = properties.creator ?: BPCreator(type = BPActivityCreatorType.lanvevio),
        description = properties.description,
        isLiked = isLiked ?: false,
        likesCount = likesCount ?: 0,
        sharedCount = sharedCount,
        isFavorite = isFavorite ?: false,
        numOfPods = (settings?.fixed?.get(SettingType.TYPE_PODS.stringType) as? Double)?.toInt() ?: 0
    )
