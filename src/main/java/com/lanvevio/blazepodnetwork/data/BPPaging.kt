/*
 * Holds one page's position in a paged list as Gson reads it, mapping the snake_case JSON keys to
 * camelCase fields.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@DataHashUtil
data class BPPaging(
    val offset: Int,
    val total: Int,
    @SerializedName("page_size")
    val pageSize: Int,
    @SerializedName("next_offset")
    val nextOffset: Int?,
    @SerializedName("prev_offset")
    val prevOffset: Int?
) : Serializable
