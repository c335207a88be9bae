/*
 * Records one referral log entry read from JSON: its type, an amount with its currency, a Long
 * date, and an optional code, extra info and status.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@DataHashUtil
data class BPReferralLog(
    val type: BPReferralType,
    val amount: Float,
    val currency: String,
    val code: String?,
    val date: Long,
    @SerializedName("additional_info")
    val additionalInfo: String?,
    val status: BPReferralStatus?,
) : Serializable
