/*
 * Holds an activity's catalog properties as Gson reads and writes them, with @SerializedName
 * mapping snake_case JSON keys such as display_name and cover_rect onto the fields. The content
 * fields override those of BPContentProperties, while the rest are specific to activities: tags,
 * accessories, benchmark flags, score marks, play count, cover images and share link.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.math.BigInteger

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments.
 */
@DataHashUtil
data class BPActivityProperties(
    override var id: String = "",
    override var type: BPActivityType? = BPActivityType.PREDEFINED,
    @SerializedName("display_name")
    override var displayName: String = "",
    override var description: String = "",
    override val creator: BPCreator? = null,
    @SerializedName("content_tags") override var contentTags: List<BPContentTags>? = null,
    override var media: MutableList<BPMedia>? = mutableListOf<BPMedia>(),

    var tags: MutableList<String>? = mutableListOf<String>(),
    var accessories: MutableList<String>? = mutableListOf<String>(),
    @SerializedName("has_benchmark")
    var hasBenchmark: Boolean = false,
    @SerializedName("has_community_benchmarks")
    val hasCommunityBenchmarks: Boolean = false,
    @SerializedName("score_marks")
    val scoreMarks: List<BPScoreMarks> = emptyList(),
    var plays: BigInteger? = null,

    @SerializedName("cover_box")
    var coverBox: String? = null,

    @SerializedName("cover_rect")
    var coverRect: String? = null,

    @SerializedName("cover_small")
    var coverSmall: String? = null,

    @SerializedName("share_link")
    var shareLink: String? = null
) : BPContentProperties() {
    // The copy gets its own media and tag lists and no share link.
    fun copy(): BPActivityProperties = this.copy(
        media = this.media?.toMutableList(),
        tags = this.tags?.toMutableList(),
        shareLink = null
    )

    /**
     * The hash comes from the BPContentProperties implementation, not from one the data class
     * would generate over these constructor fields.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
