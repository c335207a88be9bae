/*
 * Holds membership texts: a headline, a button label, a plans title and a list of benefit lines.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reads plans_title and benefits_text into these properties, which are immutable, non-null
 * and have no defaults.
 */
@DataHashUtil
data class BPMembershipContent(
    val headline: String,
    val button: String,
    @SerializedName("plans_title")
    val plansTitle: String,
    @SerializedName("benefits_text")
    val benefitsText: List<String>
) : Serializable
