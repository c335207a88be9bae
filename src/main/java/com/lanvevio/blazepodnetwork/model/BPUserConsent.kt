package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Class represents user consent
 *
 * @property approved whether the consent was given
 */
@ModelMarker
data class BPUserConsent(
    val approved: Boolean
)
