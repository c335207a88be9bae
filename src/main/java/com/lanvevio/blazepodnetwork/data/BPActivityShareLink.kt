/*
 * Wraps the URL string of an activity's share link.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPActivityShareLink(
    val url: String
)
