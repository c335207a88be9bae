/*
 * Gson fills these nullable fields from JSON, reading displayName from the "display_name" key, and
 * Serializable lets instances be serialized whole.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

@ModelMarker
data class BPFiltersItem(
    val id: Int?,
    @field:JsonKey( "display_name" ) val displayName: String?,
    val key: String?,
    val order: Int?
) : Serializable
