package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * User achievement object.
 */
@DataHashUtil
data class BPUserAchievement internal constructor(
	val hits: Int? = null
)
