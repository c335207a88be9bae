/*
 * Pairs a feature name with an open flag, which Gson reads from the is_open JSON key.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@DataHashUtil
data class BPMembershipFeature(
    val name: String,
    @SerializedName("is_open")
    val isOpen: Boolean
) : Serializable
