/*
 * Pairs an OkHttp response with whether its status counted as successful.
 */
package com.lanvevio.blazepodnetwork.network.interceptors

import okhttp3.Response

data class ServerResponse(val response: Response, val isSuccessful: Boolean) :
    RequestResult
