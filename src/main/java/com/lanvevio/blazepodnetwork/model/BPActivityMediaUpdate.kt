package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Represents the old and new media paths for an activity after a media update operation.
 *
 * @property newPath The new media path assigned to the activity
 * @property oldPath The previous media path before the update
 */
@ModelMarker
data class BPActivityMediaUpdate(
    @SerializedName("new_media") var newPath: String?,
    @SerializedName("old_media") var oldPath: String?
)
