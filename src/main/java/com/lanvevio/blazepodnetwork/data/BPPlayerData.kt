/*
 * Carries a player's pid, uid and name, any of which may be null.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
data class BPPlayerData(
    val pid: String?,
    val uid: String?,
    val name: String?
)
