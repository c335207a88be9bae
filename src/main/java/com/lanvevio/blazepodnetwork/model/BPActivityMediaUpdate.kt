package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Represents the old and new media paths for an activity after a media update operation.
 *
 * @property newPath The new media path assigned to the activity
 * @property oldPath The previous media path before the update
 */
@ModelMarker
data class BPActivityMediaUpdate(
    @c_2("new_media") var newPath: String?,
    @c_2("old_media") var oldPath: String?
)
