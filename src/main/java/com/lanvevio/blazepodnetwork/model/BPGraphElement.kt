/*
 * Pairs a required title with an optional Int value and an optional displayValue, which Gson maps
 * from the "display_value" key.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
@ModelMarker
data class BPGraphElement(
    val title: String,
    val value: Int?,
    @field:JsonKey( "display_value" ) val displayValue: String?
)
