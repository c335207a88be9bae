/*
 * Describes a change to an activity's media as the new and old paths, either of which may be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPActivityMediaUpdate(
    @SerializedName("new_media") var newPath : String?,
    @SerializedName("old_media")  var oldPath: String?
)
