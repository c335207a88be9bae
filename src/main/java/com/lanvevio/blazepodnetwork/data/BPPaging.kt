package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2
import java.io.Serializable

/**
 * Java serialization requires every field to stay serializable. Callers must handle null next and
 * previous offsets.
 */
@DataHashUtil
data class BPPaging(
    val offset: Int,
    val total: Int,
    @c_2("page_size")
    val pageSize: Int,
    @c_2("next_offset")
    val nextOffset: Int?,
    @c_2("prev_offset")
    val prevOffset: Int?
) : Serializable
