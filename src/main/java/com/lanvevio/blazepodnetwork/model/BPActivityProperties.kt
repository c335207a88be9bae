package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.math.BigInteger

/**
 * Activity content representation including display fields, media, benchmark flags, and sharing
 * links.
 *
 * @property id Unique identifier of the activity
 * @property type Type of the activity content, defaults to [BPActivityType.PREDEFINED]
 * @property displayName Human-readable name shown in the UI
 * @property description Longer description of the activity content
 * @property creator The creator of the activity
 * @property contentTags Tags categorizing the activity content
 * @property media Media associated with this activity
 * @property tags Tags attached to this activity, when any
 * @property accessories Accessories of this activity, when any
 * @property hasBenchmark Whether this activity has a benchmark defined
 * @property hasCommunityBenchmarks Whether this activity has community benchmarks
 * @property scoreMarks Score marks of the activity
 * @property plays Play count of this activity, when available
 * @property coverBox Box cover image, when any
 * @property coverRect Rectangular cover image, when any
 * @property coverSmall Small cover image, when any
 * @property shareLink Sharing link for the activity, when any
 *
 * @see BPMedia
 * @see BPScoreMarks
 */
@ModelMarker
data class BPActivityProperties(
    override var id: String = "",
    override var type: BPActivityType? = BPActivityType.PREDEFINED,
    @SerializedName("display_name") override var displayName: String = "",
    override var description: String = "",
    override val creator: BPCreator? = null,
    @SerializedName("content_tags") override var contentTags: List<BPContentTags>? = null,
    override var media: List<BPMedia>? = ArrayList(),
    var tags: List<String>? = ArrayList(),
    var accessories: List<String>? = ArrayList(),
    @SerializedName("has_benchmark") var hasBenchmark: Boolean = false,
    @SerializedName("has_community_benchmarks") val hasCommunityBenchmarks: Boolean = false,
    @SerializedName("score_marks") val scoreMarks: List<BPScoreMarks> = emptyList(),
    var plays: BigInteger? = null,
    @SerializedName("cover_box") var coverBox: String? = null,
    @SerializedName("cover_rect") var coverRect: String? = null,
    @SerializedName("cover_small") var coverSmall: String? = null,
    @SerializedName("share_link") var shareLink: String? = null
) : BPContentProperties() {
    /**
     * Creates a copy of this [BPActivityProperties] instance with new lists and no share link.
     *
     * @return A new [BPActivityProperties] instance with copied [media] and [tags] list instances
     * and a null [shareLink]
     */
    fun copy(): BPActivityProperties {
        // Only media and tags get new list instances, so the copy's lists can change without
        // touching this object; contentTags, accessories and scoreMarks still share their lists
        // with it. A null list stays null, and the share link is dropped.
        return copy(media = media?.toMutableList(), tags = tags?.toMutableList(), shareLink = null)
    }

    /**
     * This replaces the data-class hash built from the constructor properties with the one
     * BPContentProperties provides, while equals stays the generated, field-based one. Any change
     * must keep objects that are equal giving the same hash, or hash-based sets and maps will
     * misbehave.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
