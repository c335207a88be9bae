/*
 * Carries reward page switches for a PayPal button and an amount popup, plus optional text shown
 * above the balance.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.annotations.SerializedName

@ModelMarker
data class BPRewardPageConfiguration(
    @SerializedName("show_paypal_button") val showPaypalBtn: Boolean,
    @SerializedName("show_amount_popup") val showAmountPopup: Boolean,
    @SerializedName("above_balance_text") val aboveBalanceText: String?
)
