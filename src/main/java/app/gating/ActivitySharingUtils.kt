/*
 * Works out which sharing details a saved activity still lacks: a description, an image cover, a
 * video, and a tag from every filter group. buildSharingInfo fills a ShareActivityMissingInfo with
 * these gaps, and isSharingEnabled then reads that result.
 */
package app.gating

import app.activity2.ActivityItem
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType

fun ActivityItem.buildSharingInfo(filters: List<BPFiltersGroup>): ShareActivityMissingInfo {
    val sharingInfo = ShareActivityMissingInfo()
    sharingInfo.description.isMissing = bpActivity.properties.description.isEmpty()
    sharingInfo.cover.isMissing = (bpActivity.properties.media ?: emptyList<BPMedia>())
        .none { it.type == BPMediaItemType.IMAGE }
    sharingInfo.video.isMissing = (bpActivity.properties.media ?: emptyList<BPMedia>())
        .none { it.type == BPMediaItemType.VIDEO }
    // A null filters array counts as no tags selected.
    sharingInfo.filterTags.isMissing = !containsAllFilterGroups(
        filters,
        (bpActivity.filters ?: arrayOf()).toList()
    )

    return sharingInfo
}

fun ActivityItem.isSharingEnabled(sharingInfo: ShareActivityMissingInfo): Boolean =
    if (type == ActivityItem.ActivityType.SAVED) sharingInfo.isComplete() else false

/**
 * An empty allFilters returns true. Otherwise each group needs at least one item id in
 * selectedFilters; for example, groups {1,2} and {3} with selection [2] give false.
 */
fun containsAllFilterGroups(allFilters: List<BPFiltersGroup>, selectedFilters: List<Int>): Boolean {
    for (group in allFilters) {
        val applied = group.items.map { it.id }.intersect(selectedFilters).isNotEmpty()
        if (!applied) {
            return false
        }
    }

    return true
}
