package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Test data for a membership plan: its expiration and whether it renews
 */
@ModelMarker
data class BPMembershipPlanInfoTestDataObject(
    val expiration: Int,
    val isRenew: Boolean
)
