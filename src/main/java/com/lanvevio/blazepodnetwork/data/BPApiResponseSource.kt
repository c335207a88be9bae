/*
 * Marks a response as coming from the server, which is a single shared object, or from the cache
 * together with a reason.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

@DataHashUtil
sealed class BPApiResponseSource {
    @DataHashUtil
    object Server: BPApiResponseSource()
    @DataHashUtil
    data class Cache(
        val reason: BPCacheSourceReason
    ): BPApiResponseSource()
}
