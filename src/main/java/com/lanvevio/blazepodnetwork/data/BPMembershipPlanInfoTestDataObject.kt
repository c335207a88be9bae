/*
 * Holds an integer expiration and a renew flag.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPMembershipPlanInfoTestDataObject(
    val expiration:Int,
    val isRenew:Boolean
)
