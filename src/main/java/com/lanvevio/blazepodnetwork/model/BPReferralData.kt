/*
 * Holds the text, media, steps and terms link shown for a referral offer.
 */
package com.lanvevio.blazepodnetwork.model

import com.google.gson.annotations.SerializedName as JsonKey
import com.lanvevio.blazepodnetwork.utils.ModelMarker

/**
 * Keys differ from names: term_url fills termsUrl and above_code_text fills codeText.
 */
@ModelMarker
data class BPReferralData(
    val id: String,
    val headline: String,
    val body: String,
    @JsonKey("top_media")
    val topMedia: TopMedia,
    @JsonKey("how_it_works")
    val howItWorks: List<BPTitleText>,
    @JsonKey("term_url")
    val termsUrl: String,
    @JsonKey("above_code_text")
    val codeText: String,
)
