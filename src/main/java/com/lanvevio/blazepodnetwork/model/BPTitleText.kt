package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.io.Serializable

/**
 * Class provides [Serializable] object to represent
 * a title with its text
 *
 */
@ModelMarker
data class BPTitleText(
    val title: String,
    val text: String
) : Serializable
