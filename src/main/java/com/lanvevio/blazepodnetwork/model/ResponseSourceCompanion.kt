package com.lanvevio.blazepodnetwork.model

import De.s_2

/**
 * Checks run in order: a failing e() yields error before any server or cache check.
 */
fun resolveSource(response: s_2<*>, hasInternet: Boolean): BPResponseSource =
    when {
        !response.e() -> BPResponseSource.error
        response.g().v() != null -> BPResponseSource.server
        hasInternet -> BPResponseSource.cacheHasInternet
        else -> BPResponseSource.cacheNoInternet
    }
