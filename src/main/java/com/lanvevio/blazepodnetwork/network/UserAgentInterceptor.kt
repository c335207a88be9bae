package com.lanvevio.blazepodnetwork.network

import okhttp3.Interceptor
import okhttp3.Response

/** Interceptor that decodes '=' and '&' in the request URL, so query parameters are sent unencoded. */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url.newBuilder().build().toString()
        // Only %3D and %26 are decoded and other escapes stay as they are; for example a%3Db%26c
        // becomes a=b&c.
        val processedUrl = url.replace("%3D","=").replace("%26","&")
        // Request customization.
        val request =
            original
                .newBuilder()
                .url(processedUrl)
                .build()

        return chain.proceed(request)
    }
}
