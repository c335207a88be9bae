/*
 * Holds a referral offer as read from JSON by Gson: headline, body, image URL, how-it-works
 * entries and a terms URL.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName

@DataHashUtil
data class BPReferral(
    val id: String,
    val headline: String,
    val body: String,
    @SerializedName("image")
    val imageUrl: String,
    @SerializedName("how_it_works")
    val howItWorks: List<BPTitleText>,
    @SerializedName("term_url")
    val termsUrl: String,
)
