/*
 * Mutable fields default to null, and Gson maps logo from "right_logo" and itemsCount from
 * "number_of_items".
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
@ModelMarker
data class BPLeaderboardParams(
    var title: String? = null,
    @field:JsonKey( "right_logo" ) var logo: String? = null,
    @field:JsonKey( "number_of_items" ) var itemsCount: Int? = null
)
