package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Provides the [model] for a referral log entry
 *
 */

@ModelMarker
data class BPReferralLog(
    val type: BPReferralType,
    val amount: Float,
    val currency: String,
    val code: String?,
    val date: Long,
    @SerializedName("additional_info")
    val additionalInfo: String?,
    val status: BPReferralStatus?
) : Serializable
