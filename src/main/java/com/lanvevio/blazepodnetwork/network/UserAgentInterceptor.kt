package com.lanvevio.blazepodnetwork.network

import be.D_2
import be.w_2

/** Interceptor that decodes '=' and '&' in the request URL, so query parameters are sent unencoded. */
class UserAgentInterceptor : w_2 {
    override fun intercept(chain: w_2.a_2): D_2 {
        val original = chain.b()
        val url = original.k().k().c().toString()
        // Only %3D and %26 are decoded and other escapes stay as they are; for example a%3Db%26c
        // becomes a=b&c.
        val processedUrl = url.replace("%3D","=").replace("%26","&")
        // Request customization.
        val request =
            original
                .i()
                .k(processedUrl)
                .b()

        return chain.a(request)
    }
}
