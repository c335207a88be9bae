/*
 * Holds a mutable, Java-serializable pair of hit count and light delay time, both defaulting to
 * zero.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil
import java.io.Serializable

@DataHashUtil
data class BPLevelSettings(
    var hits: Int = 0,
    var lightDelayTime: Int = 0
) : Serializable
