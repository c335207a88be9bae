/*
 * OkHttp interceptor that copies each outgoing request, appends fixed and NetworkSettings-derived
 * headers, and passes the copy down the chain.
 */
package com.lanvevio.blazepodnetwork.network

import okhttp3.Interceptor
import okhttp3.Response
import com.lanvevio.blazepodnetwork.managers.NetworkSettings

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // NetworkSettings.instance is read on every call, so the header values follow later
        // changes to those settings.
        val original = chain.request()

        // Request customization: add request headers.
        val requestBuilder =
            original
                .newBuilder()
                .addHeader(BPHeaderType.ACCEPT.key, "application/json;versions=1")
                .addHeader(BPHeaderType.SESSION_ID.key, NetworkSettings.instance.sessionId)
                .addHeader(BPHeaderType.CONTENT_VERSION.key, NetworkSettings.instance.appVersion)
                .addHeader(BPHeaderType.APP_VARIANT.key, NetworkSettings.instance.apiKey)
                .addHeader(BPHeaderType.SHARE_VERSION.key, NetworkSettings.instance.platform)
                .addHeader(BPHeaderType.CLIENT_VERSION.key, NetworkSettings.instance.authToken ?: "")
                .addHeader(BPHeaderType.CLIENT_PLATFORM.key, "android")
        // addHeader appends, so a header already on the original request is sent alongside the new
        // one, and a null authToken is sent as an empty value.
        val request =
            requestBuilder.build()

        return chain.proceed(request)
    }
}
