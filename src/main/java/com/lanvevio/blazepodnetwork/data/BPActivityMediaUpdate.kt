package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * Media path change for an activity: new path replaces the old one.
 */
@DataHashUtil
data class BPActivityMediaUpdate(
    @c_2("new_media") var newPath : String?,
    @c_2("old_media")  var oldPath: String?
)
