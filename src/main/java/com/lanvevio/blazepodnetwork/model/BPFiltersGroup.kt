/*
 * Describes a filter group whose snake_case JSON keys Gson maps onto fields, nesting further
 * groups through subFilters.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Arrays use identity for equals and hashCode, so groups with equal items can still compare
 * unequal.
 */
@Suppress("ArrayInDataClass")
@ModelMarker
data class BPFiltersGroup(
    val display: BPFiltersDisplay?,
    @SerializedName("display_name") val displayName: String,
    val id: Int?,
    val items: Array<BPFiltersItem>,
    val key: String,
    val order: Int?,
    @SerializedName("parent_elements") val parentElements: Array<Int?>?,
    @SerializedName("sub_filters") val subFilters: Array<BPFiltersGroup>?
) : Serializable
