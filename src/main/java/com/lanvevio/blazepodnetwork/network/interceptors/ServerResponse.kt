package com.lanvevio.blazepodnetwork.network.interceptors

import be.D_2

/**
 * A completed attempt. Unless isSuccessful is true, the retry rules decide what happens to it.
 */
data class ServerResponse(val response: D_2, val isSuccessful: Boolean) :
    RequestResult
