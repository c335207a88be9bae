package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * A pager model.
 *
 * @param offset       The offset of the initial fetch
 * @param total        The total amount of items
 * @param pageSize     The page size of the pagable
 * @param nextOffset   The next page offset
 * @param prevOffset   The previous page offset
 */
@ModelMarker
data class BPPaging(
    val offset: Int,
    val total: Int,
    @field:com.google.gson.annotations.SerializedName("page_size") val pageSize: Int,
    @field:com.google.gson.annotations.SerializedName("next_offset") val nextOffset: Int?,
    @field:com.google.gson.annotations.SerializedName("prev_offset") val prevOffset: Int?
) : Serializable
