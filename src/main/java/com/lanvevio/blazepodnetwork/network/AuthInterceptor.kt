package com.lanvevio.blazepodnetwork.network

import be.D_2
import be.w_2
import com.lanvevio.blazepodnetwork.managers.NetworkSettings

/**
 * Every request gets the same fixed header set, read from NetworkSettings.instance on each call.
 */
class AuthInterceptor : w_2 {
    override fun intercept(chain: w_2.a_2): D_2 {
        val original = chain.b()

        // Request customization: add request headers.
        val requestBuilder =
            original
                .i()
                .a(BPHeaderType.ACCEPT.key, "application/json;versions=1")
                .a(BPHeaderType.SESSION_ID.key, NetworkSettings.instance.sessionId)
                .a(BPHeaderType.CONTENT_VERSION.key, NetworkSettings.instance.appVersion)
                .a(BPHeaderType.APP_VARIANT.key, NetworkSettings.instance.apiKey)
                .a(BPHeaderType.SHARE_VERSION.key, NetworkSettings.instance.platform)
                .a(BPHeaderType.CLIENT_VERSION.key, NetworkSettings.instance.authToken ?: "")
                .a(BPHeaderType.CLIENT_PLATFORM.key, "android")
        // A null authToken is sent as an empty string, so that header always has a value.
        val request =
            requestBuilder.b()

        return chain.a(request)
    }
}
