package com.lanvevio.blazepodnetwork.model

import B9.c_2
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 *  'AppVersionFeatures' defines the data class to read api response as model
 * */
@ModelMarker
data class AppVersionFeatures (
    @c_2("show_redeem_code")
    val showRedeemCode: Boolean? = null,
    @c_2("show_new_go2pro_membership_screen")
    val isNewGoToProScreen: Boolean? = null)
