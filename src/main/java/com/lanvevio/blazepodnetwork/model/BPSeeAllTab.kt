package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Class represents a tab of a "See all" screen
 *
 */
@ModelMarker
data class BPSeeAllTab(
    @SerializedName("content_type")
    val contentType: BPContentType?,
    val type: BPSeeAllType?,
    @SerializedName("group_id")
    val groupId: Int?
) : Serializable
