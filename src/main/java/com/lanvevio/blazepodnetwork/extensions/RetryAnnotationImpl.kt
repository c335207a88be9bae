package com.lanvevio.blazepodnetwork.extensions

import com.lanvevio.blazepodnetwork.network.retry.DefaultRetryRule
import com.lanvevio.blazepodnetwork.network.retry.Retry

// Retry settings created as an annotation instance at runtime
val defaultRetry = Retry(
    maxRetries = 2,
    backoffBaseMillis = 200L,
    backoffMultiplier = 1.5,
    shouldRetry = DefaultRetryRule::class,
)
