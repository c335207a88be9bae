package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * A player definition in the api model
 *
 * @param color The color of the player.
 */
@ModelMarker
data class BPPlayer(var color: String? = null) : BPUser()
