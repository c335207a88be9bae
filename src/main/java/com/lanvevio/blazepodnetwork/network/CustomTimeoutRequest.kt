package com.lanvevio.blazepodnetwork.network

import java.util.concurrent.TimeUnit

/** Request tag that overrides the timeout of a single call. */
data class CustomTimeoutRequest(
    val timeout: Int,
    val unit: TimeUnit
)
