/*
 * Holds one Boolean, which Gson reads from the JSON key "is_favorite".
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName as JsonKey
@ModelMarker
data class BPIsFavorite(
    @field:JsonKey( "is_favorite" ) val isFavorite: Boolean
)
