package com.lanvevio.blazepodnetwork.data

import ch.k_2
import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import dh.c_2

/**
 * The nullable logLevel, membershipUserPlan and role need checks, while features and resources are
 * always present.
 */
@DataHashUtil
data class BPPrivileges(
    val isAdmin: Boolean,
    val logLevel: BPLogLevel?,
    @c_2("membership_plan")
    val membershipUserPlan: BPMembershipUserPlan?,
    val role: String?,
    val features: BPUserFeatures,
    val resources: Map<String, k_2>
)
