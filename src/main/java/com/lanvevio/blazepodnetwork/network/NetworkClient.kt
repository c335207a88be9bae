package com.lanvevio.blazepodnetwork.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import com.lanvevio.blazepodnetwork.logger.Logger
import retrofit2.Invocation
import retrofit2.Retrofit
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

        var diskCache: Retrofit? = null
        var client: OkHttpClient? = null
        var application: Application? = null
        /**
         * These are shared static state. A null application makes the device count as online, and
         * a null tokenProvider means no Authorization header.
         */
        var tokenProvider: BPTokenProvider? = null

        /** An implementation of an endpoint interface on the client set up by BPNetwork. */
        fun <T> create(service: Class<T>): T = diskCache!!.create(service)

        /**
         * Cache control used to serve responses from the disk cache.
         */
        private val offlineCacheControl = CacheControl.Builder().onlyIfCached()
            .maxStale(CACHE_EXPIRATION_DAYS, TimeUnit.DAYS).build()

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
        val customTimeoutInterceptor: Interceptor
            get() =
                Interceptor { chain ->
                    val original = chain.request()

                    // Untagged requests keep the chain's default timeouts; a tagged request itself
                    // is left unchanged.
                    val tag =
                        original.tag(
                            CustomTimeoutRequest::class.java
                        )
                    if (tag != null) {
                        chain
                            .withReadTimeout(
                                tag.timeout,
                                tag.unit
                            )
                            .proceed(original)
                    } else {
                        chain.proceed(original)
                    }
                }

        /**
         * Disk cache interceptor.
         *
         * If response is not successful check if it is in disk cache and return it.
         * */
        val diskCacheFallbackInterceptor: Interceptor
            get() =
                Interceptor { chain ->
                    val original = chain.request()

                    val tag =
                        original.tag(
                            Invocation::class.java
                        )
                    // Only requests whose Invocation tag has a method() carrying EndpointFlag get the
                    // fallback; a null method() counts as not flagged.
                    if (tag != null) {
                        val cachedCall =
                            tag.method()?.isAnnotationPresent(EndpointFlag::class.java) == true

                        if (cachedCall) {
                            var response: Response? = null
                            var ioException: IOException? = null
                            // The IOException is captured rather than thrown, so the cache retry
                            // still runs after a network failure.
                            try {
                                response = chain.proceed(original)
                            } catch (e: IOException) {
                                ioException = e
                            }

                            // Both a thrown IOException and a response failing isSuccessful lead to the
                            // cache retry.
                            if (response == null || !response.isSuccessful) {
                                Logger.log(
                                    Log.WARN,
                                    "disk cache interceptor: call ${original.url}" +
                                        "\nerror: ${response?.code ?: ioException?.message}" +
                                        "\nwill retry to retrieve from disk cache"
                                )

                                /**
                                 * Retry response, but together with the new control that forces
                                 * to use disk cache.
                                 */
                                val newRequest =
                                    original
                                        .newBuilder()
                                        .cacheControl(offlineCacheControl)
                                        .build()
                                response?.close()
                                // A failure of this second call propagates to the caller; the
                                // first error is only logged.
                                return@Interceptor chain.proceed(newRequest)
                            }
                            return@Interceptor response
                        }
                    }

                    // Untagged or unflagged requests pass through unchanged.
                    return@Interceptor chain.proceed(original)
                }

        /**
         * Fails any request tagged with [NetworkBase].
         */
        val networkBaseTagInterceptor: Interceptor
            get() =
                Interceptor { chain ->
                    val original = chain.request()

                    val tagCache =
                        original.tag(
                            NetworkBase::class.java
                        )
                    if (tagCache != null) {
                        // Any request with a NetworkBase tag fails here and never proceeds down
                        // the chain.
                        throw ClassCastException()
                    }

                    return@Interceptor chain.proceed(original)
                }

        /**
         * Logs the response code of each call and where the response came from,
         * and logs the body of error responses.
         */
        val loggingInterceptor: Interceptor
            get() =
                Interceptor { chain ->

                    val response =
                        chain.proceed(
                            chain.request()
                        )
                    val path =
                        chain
                            .request()
                            .url
                            .toUri()
                            .path

                    var logMessage = "call $path - response code ${response.code}."

                    // A null networkResponse with cacheResponse present is labelled disk cache. A networkResponse of 304 with cacheResponse
                    // present is labelled network-validated cache.
                    if (response.networkResponse == null && response.cacheResponse != null) {
                        logMessage = "call $path - response code ${response.code} - local results (disk cache)."
                    } else if (response.networkResponse != null &&
                        response.networkResponse?.code == HttpURLConnection.HTTP_NOT_MODIFIED &&
                        response.cacheResponse != null
                    ) {
                        logMessage = "call $path - response code ${response.code} - network validated cache."
                    }

                    Logger.log(
                        Log.INFO,
                        logMessage,
                        mutableMapOf<String, Any>(
                            "path" to path
                        )
                    )

                    // Only responses failing isSuccessful have their body written to the error log.
                    if (!response.isSuccessful) {
                        Logger.log(
                            Log.ERROR,
                            "call $path - error response code ${response.code}. Body: ${response.peekBody(Long.MAX_VALUE).string()}",
                            mutableMapOf<String, Any>(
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
        val offlineCacheInterceptor: Interceptor
            get() =
                Interceptor { chain ->
                    val original = chain.request()

                    // While the network is available, requests are never rewritten here.
                    if (!isNetworkAvailable()) {
                        val tag =
                            original.tag(
                                Invocation::class.java
                            )

                        // Unlike diskCacheFallbackInterceptor, a tag whose method() is null throws
                        // NullPointerException here.
                        if (tag != null &&
                            tag.method()!!.isAnnotationPresent(EndpointFlag::class.java)
                        ) {
                            val newRequest =
                                original
                                    .newBuilder()
                                    .cacheControl(
                                        offlineCacheControl
                                    )
                                    .build()

                            return@Interceptor chain.proceed(newRequest)
                        }

                    }

                    return@Interceptor chain.proceed(original)
                }

        /**
         * Adds the id token, when there is one, as a bearer Authorization header.
         */
        val authorizationInterceptor: Interceptor
            get() =
                Interceptor { chain ->
                    val request =
                        chain
                            .request()
                            .newBuilder()

                    // The token is read on every request. With no provider or a null token, the
                    // request is sent without an Authorization header.
                    tokenProvider?.getIdToken()?.let { idToken ->
                        request.addHeader(
                            BPHeaderType.AUTHORIZATION.key,
                            "bearer $idToken"
                        )
                    }

                    chain.proceed(request.build())
                }
    }
}
