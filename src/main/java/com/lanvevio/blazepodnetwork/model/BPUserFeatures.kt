/*
 * Per-user feature flags decoded by Gson. Each flag is nullable, so a key missing from the JSON
 * leaves it null rather than false, and the android map is read from a key of that same name.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPUserFeatures(
    @SerializedName("refer_a_friend")
    val referrals: Boolean? = null,
    @SerializedName("show_redeem_code")
    val showRedeemCode: Boolean? = null,
    @SerializedName("show_new_go2pro_membership_screen")
    val isNewGoToProScreen: Boolean? = null,
    @SerializedName("show_home_th_strip_videos")
    val showHomeThStripVideos: Boolean? = null,
    val android: Map<String, AppVersionFeatures>? = null
)
