package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Class represents information about user achievements
 *
 * @property hits current amount of hits
 */
@ModelMarker
data class BPUserAchievement(
    val hits: Int? = null
)
