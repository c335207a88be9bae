/*
 * Gson maps displayName from "display_name", and filters is an Int array whose entries may be
 * null.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
@ModelMarker
data class BPInterests(
    @field:JsonKey( "display_name" ) val displayName: String,
    val key: String,
    val filters: Array<Int?>
)
