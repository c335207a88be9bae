/*
 * Holds a regex pattern and its flags as plain strings, not compiled.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class RetryableRoutesRegex(
    val pattern: String,
    val flags: String
)
