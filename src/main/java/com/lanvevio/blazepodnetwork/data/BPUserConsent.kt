/*
 * Holds a single flag telling whether consent was approved.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
internal data class BPUserConsent constructor(
        val approved: Boolean
)
