package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 *  'AppVersionFeatures' defines the data class to read api response as model
 * */
@ModelMarker
data class AppVersionFeatures (
    @SerializedName("show_redeem_code")
    val showRedeemCode: Boolean? = null,
    @SerializedName("show_new_go2pro_membership_screen")
    val isNewGoToProScreen: Boolean? = null)
