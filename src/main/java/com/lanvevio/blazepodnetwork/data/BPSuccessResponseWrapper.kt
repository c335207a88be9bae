package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * Success response wrapper object.
 */
@DataHashUtil
data class BPSuccessResponseWrapper<T> constructor(val data: T)
