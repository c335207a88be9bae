package app.gating

import co.lanvevio.lanvevio.R
import java.io.Serializable

/**
 * Data class representing which properties of a shareable activity are still missing.
 *
 * This data class contains separate properties for description, cover, video, and filterTags,
 * each of type [ShareProperty].
 */
data class ShareActivityMissingInfo(
    val description: ShareProperty = ShareProperty(true, R.string.share_missing_description, "description", 3),
    val cover: ShareProperty = ShareProperty(true, R.string.share_missing_cover, "picture", 1),
    val video: ShareProperty = ShareProperty(true, R.string.share_missing_video, "video", 2),
    val filterTags: ShareProperty = ShareProperty(true, R.string.share_missing_filter_tags, "activity_tags", 4)
) : Serializable {

    /**
     * Returns the analytics tags of all missing properties.
     */
    fun getMissingTags(): List<String> {

        // Tags come in declaration order, not displayOrder. With all four missing this gives
        // description, picture, activity_tags, video.
        val res = listOf(
            this.description, this.cover, this.filterTags, this.video
        ).filter { it.isMissing }.map { it.analyticsTag }


        return res
    }


    /**
     * Class responsible for comparing [ShareProperty] instances based on the [ShareProperty.isMissing] property.
     * Properties that are missing are ordered before those that are not missing.
     */
    class MissingFirstComparator : Comparator<ShareProperty> {
        override fun compare(o1: ShareProperty, o2: ShareProperty): Int {
            // Arguments are swapped so that true (missing) sorts before false.
            return compareValues(o2.isMissing, o1.isMissing)
        }
    }

    /**
     * Class responsible for comparing [ShareProperty] instances using a delegate comparator,
     * and then falling back to comparing based on the [ShareProperty.displayOrder] property.
     *
     * @property delegate The delegate comparator used to initially compare [ShareProperty] instances.
     */
    class DisplayOrderComparator(private val delegate: Comparator<ShareProperty>) : Comparator<ShareProperty> {
        override fun compare(o1: ShareProperty, o2: ShareProperty): Int {
            val i = delegate.compare(o1, o2)
            return if (i == 0) {
                // Ties on the delegate fall back to ascending displayOrder.
                compareValues(o1.displayOrder, o2.displayOrder)
            } else {
                i
            }
        }
    }

    fun getSortedByPriority(): List<ShareProperty> {
        val comparatorMissingFirst = MissingFirstComparator()
        val comparator = DisplayOrderComparator(comparatorMissingFirst)

        // With all missing the order is cover(1), video(2), description(3), filterTags(4). If only
        // cover is present: video, description, filterTags, cover.
        return listOf(
            this.description, this.cover, this.filterTags, this.video
        ).sortedWith(comparator)
    }


    fun isComplete(): Boolean {
        return !description.isMissing && !cover.isMissing && !filterTags.isMissing && !video.isMissing
    }
}
