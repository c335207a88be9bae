/*
 * Holds a player's identifiers and name, any of which may be null.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPPlayerData(
    val pid : String?,
    val uid: String?,
    val name: String?
)
