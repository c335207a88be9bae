package com.lanvevio.blazepodnetwork.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import be.D_2
import be.d_2
import be.w_2
import be.z_2
import com.lanvevio.blazepodnetwork.logger.Logger
import De.k_2
import De.t_2
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

@Suppress("ComplexMethod")
@SuppressLint("StaticFieldLeak")
/**
 * Bp http client. Holds static references to network components and provides the base Bp interceptors.
 */
internal abstract class NetworkClient {

    /**
     * Each interceptor below is a getter, so every access builds a new interceptor instance.
     */
    companion object {
        /**
         * Used as the 30-day limit in offlineCacheControl.
         */
        const val CACHE_EXPIRATION_DAYS = 30

        var diskCache: t_2? = null
        var client: z_2? = null
        var application: Application? = null
        /**
         * These are shared static state. A null application makes the device count as online, and
         * a null tokenProvider means no Authorization header.
         */
        var tokenProvider: BPTokenProvider? = null

        /**
         * Cache control used to serve responses from the disk cache.
         */
        private val offlineCacheControl = d_2.a_2().e()
            .c(CACHE_EXPIRATION_DAYS, TimeUnit.DAYS).a()

        /**
         * Verifies if [application] is not null and if network it is available.
         *
         * @return `true` if there is available network.
         */
        fun isNetworkAvailable(): Boolean {
            // With no application set, requests go to the network rather than being forced to the
            // cache.
            val app = application ?: return true
            // Without a ConnectivityManager the device is treated as offline.
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

            val network = cm.activeNetworkInfo
            return network != null && network.isConnected
        }

        /** Adds TimeOutInterceptor.
         * Updates chain with timeout based on the CustomTimeoutRequest tag.
         * */
        val customTimeoutInterceptor: w_2
            get() =
                w_2 { chain ->
                    val original = chain.b()

                    // Untagged requests keep the chain's default timeouts; a tagged request itself
                    // is left unchanged.
                    val tag =
                        original.j(
                            CustomTimeoutRequest::class.java
                        )
                    if (tag != null) {
                        chain
                            .d(
                                tag.timeout,
                                tag.unit
                            )
                            .a(original)
                    } else {
                        chain.a(original)
                    }
                }

        /**
         * Disk cache interceptor.
         *
         * If response is not successful check if it is in disk cache and return it.
         * */
        val diskCacheFallbackInterceptor: w_2
            get() =
                w_2 { chain ->
                    val original = chain.b()

                    val tag =
                        original.j(
                            k_2::class.java
                        )
                    // Only requests whose k_2 tag has an a() carrying EndpointFlag get the
                    // fallback; a null a() counts as not flagged.
                    if (tag != null) {
                        val cachedCall =
                            tag.a()?.isAnnotationPresent(EndpointFlag::class.java) == true

                        if (cachedCall) {
                            var response: D_2? = null
                            var ioException: IOException? = null
                            // The IOException is captured rather than thrown, so the cache retry
                            // still runs after a network failure.
                            try {
                                response = chain.a(original)
                            } catch (e: IOException) {
                                ioException = e
                            }

                            // Both a thrown IOException and a response failing o0() lead to the
                            // cache retry.
                            if (response == null || !response.o0()) {
                                Logger.log(
                                    Log.WARN,
                                    "disk cache interceptor: call ${original.k()}" +
                                        "\nerror: ${response?.l() ?: ioException?.message}" +
                                        "\nwill retry to retrieve from disk cache"
                                )

                                /**
                                 * Retry response, but together with the new control that forces
                                 * to use disk cache.
                                 */
                                val newRequest =
                                    original
                                        .i()
                                        .c(offlineCacheControl)
                                        .b()
                                // A failure of this second call propagates to the caller; the
                                // first error is only logged.
                                return@w_2 chain.a(newRequest)
                            }
                            return@w_2 response
                        }
                    }

                    // Untagged or unflagged requests pass through unchanged.
                    return@w_2 chain.a(original)
                }

        /**
         * Fails any request tagged with [NetworkBase].
         */
        val networkBaseTagInterceptor: w_2
            get() =
                w_2 { chain ->
                    val original = chain.b()

                    val tagCache =
                        original.j(
                            NetworkBase::class.java
                        )
                    if (tagCache != null) {
                        // Any request with a NetworkBase tag fails here and never proceeds down
                        // the chain.
                        throw ClassCastException()
                    }

                    return@w_2 chain.a(original)
                }

        /**
         * Logs the response code of each call and where the response came from,
         * and logs the body of error responses.
         */
        val loggingInterceptor: w_2
            get() =
                w_2 { chain ->

                    val response =
                        chain.a(
                            chain.b()
                        )
                    val path =
                        chain
                            .b()
                            .k()
                            .s()
                            .path

                    var logMessage = "call $path - response code ${response.l()}."

                    // A null v() with h() present is labelled disk cache. A v() of 304 with h()
                    // present is labelled network-validated cache.
                    if (response.v() == null && response.h() != null) {
                        logMessage = "call $path - response code ${response.l()} - local results (disk cache)."
                    } else if (response.v() != null &&
                        response.v()?.l() == HttpURLConnection.HTTP_NOT_MODIFIED &&
                        response.h() != null
                    ) {
                        logMessage = "call $path - response code ${response.l()} - network validated cache."
                    }

                    Logger.log(
                        Log.INFO,
                        logMessage,
                        mapOf(
                            "path" to path
                        )
                    )

                    // Only responses failing o0() have their body written to the error log.
                    if (!response.o0()) {
                        Logger.log(
                            Log.ERROR,
                            "call $path - error response code ${response.l()}. Body: ${response.x(Long.MAX_VALUE).o()}",
                            mapOf(
                                "path" to path
                            )
                        )
                    }

                    // The same response object is returned, so logging does not alter what callers
                    // receive.
                    response
                }

        /**
         * If network is not available, fallback to disk cached response.
         */
        val offlineCacheInterceptor: w_2
            get() =
                w_2 { chain ->
                    val original = chain.b()

                    // While the network is available, requests are never rewritten here.
                    if (!isNetworkAvailable()) {
                        val tag =
                            original.j(
                                k_2::class.java
                            )

                        // Unlike diskCacheFallbackInterceptor, a tag whose a() is null throws
                        // NullPointerException here.
                        if (tag != null &&
                            tag.a()!!.isAnnotationPresent(EndpointFlag::class.java)
                        ) {
                            val newRequest =
                                original
                                    .i()
                                    .c(
                                        offlineCacheControl
                                    )
                                    .b()

                            return@w_2 chain.a(newRequest)
                        }

                    }

                    return@w_2 chain.a(original)
                }

        /**
         * Adds the id token, when there is one, as a bearer Authorization header.
         */
        val authorizationInterceptor: w_2
            get() =
                w_2 { chain ->
                    val request =
                        chain
                            .b()
                            .i()

                    // The token is read on every request. With no provider or a null token, the
                    // request is sent without an Authorization header.
                    tokenProvider?.getIdToken()?.let { idToken ->
                        request.a(
                            BPHeaderType.AUTHORIZATION.key,
                            "bearer $idToken"
                        )
                    }

                    chain.a(request.b())
                }
    }
}
