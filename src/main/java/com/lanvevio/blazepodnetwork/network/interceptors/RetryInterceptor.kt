/*
 * Retries failing HTTP calls inside the OkHttp chain. Settings come from the Retry annotation on
 * the Retrofit interface method, or from defaultRetry. Each attempt's outcome is wrapped as a
 * ServerResponse or ClientError and handed, with the attempt index, to RetryableRoutes, which
 * decides whether to go again. Between attempts the calling thread blocks in waitBackoff, timed by
 * one scheduler thread shared by all instances. A success, or a server error that is not retried,
 * is returned to the caller, and a client error that is not retried is rethrown.
 */
package com.lanvevio.blazepodnetwork.network.interceptors

import retrofit2.Invocation

import okhttp3.Interceptor
import okhttp3.Response

import com.lanvevio.blazepodnetwork.extensions.defaultRetry
import com.lanvevio.blazepodnetwork.logger.Logger
import com.lanvevio.blazepodnetwork.model.RetryConfiguration
import com.lanvevio.blazepodnetwork.network.retry.Retry
import com.lanvevio.blazepodnetwork.network.retry.RetryRule
import com.lanvevio.blazepodnetwork.network.retry.RetryableRoutes

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class RetryInterceptor(
    private val retryEligibilityHandler: RetryableRoutes
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit tags the requests it builds with an Invocation; for any other request this is
        // null and defaultRetry applies.
        val method = request.tag(Invocation::class.java)?.method()
        val annotation =
            method?.getAnnotation(Retry::class.java) ?: defaultRetry
        val clazz = annotation.shouldRetry
        // A fresh rule instance is built reflectively on every call, so the rule class must have a
        // no-argument constructor.
        val rule: RetryRule = clazz.java.getDeclaredConstructor()
            .newInstance()
        val retryConfiguration = RetryConfiguration(
            maxRetries = annotation.maxRetries,
            backoffBaseMillis = annotation.backoffBaseMillis,
            backoffMultiplier = annotation.backoffMultiplier,
            shouldRetry = rule::shouldRetry,
        )
        var lastIOException: IOException? = null
        // Makes at most maxRetries + 1 attempts: with maxRetries = 2, attempts 0, 1 and 2 are
        // labelled #1/3 to #3/3.
        for (attempt in 0..retryConfiguration.maxRetries) {
            val tryNo = "#${attempt + 1}/${retryConfiguration.maxRetries + 1}"
            if (attempt > 0) {
                Logger.log(3, "RetryInterceptor attempt $tryNo for ${request.method} ${request.url.toUri().path}")
            }
            var immediateResponse: RequestResult?
            try {
                val resp = chain.proceed(request)
                immediateResponse = ServerResponse(
                    resp,
                    resp.isSuccessful
                )
            } catch (ioException: IOException) {
                // Only IOException is caught; any other exception from the chain leaves intercept
                // at once.
                immediateResponse = ClientError(ioException)
            }
            if (immediateResponse is ServerResponse) {
                if (immediateResponse.isSuccessful) {
                    Logger.log(3, "RetryInterceptor SUCCESS at attempt $tryNo for ${request.method} ${request.url}")
                    return immediateResponse.response
                }
                Logger.log(3, "RetryInterceptor SERVER ERROR at attempt $tryNo for ${request.method} ${request.url}")
                if (retryEligibilityHandler.isRetryEligible(
                        request = request,
                        requestResult = immediateResponse,
                        attempt = attempt,
                        maxRetries = retryConfiguration.maxRetries,
                        shouldRetry = retryConfiguration.shouldRetry
                    )
                ) {
                    // The failed response is closed before the next proceed so its body and
                    // connection are released.
                    immediateResponse.response.close()
                    waitBackoff(retryConfiguration, attempt)
                } else {
                    // Not eligible, which includes the last attempt because RetryableRoutes
                    // requires attempt < maxRetries, so the error response reaches the caller
                    // unchanged.
                    return immediateResponse.response
                }
            }
            if (immediateResponse is ClientError) {
                // Kept so the final throw rethrows the real cause instead of the generic
                // IOException.
                lastIOException = immediateResponse.exception
                Logger.log(3, "RetryInterceptor CLIENT ERROR at attempt $tryNo for ${request.method} ${request.url}")
                if (retryEligibilityHandler.isRetryEligible(
                        request = request,
                        requestResult = immediateResponse,
                        attempt = attempt,
                        maxRetries = retryConfiguration.maxRetries,
                        shouldRetry = retryConfiguration.shouldRetry
                    )
                ) {
                    waitBackoff(retryConfiguration, attempt)
                } else {
                    break
                }
            }
        }
        // Reached when a client error is not retried (the last attempt's never is); a server error
        // on the last attempt is returned above.
        throw lastIOException ?: IOException("Api call failed")
    }

    private companion object {

        /**
         * A daemon thread, so a pending backoff never keeps the process alive; living in the
         * companion, it is shared by every interceptor.
         */
        private val backoffExecutor: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor { runnable ->
                Thread(runnable, "RetryBackoff").apply { isDaemon = true }
            }

        fun waitBackoff(retryConfiguration: RetryConfiguration, attempt: Int) {
            // attempt is the zero-based index of the attempt that just failed.
            val backoffDelay = retryConfiguration.backoffDelay(attempt)
            Logger.log(3, "RetryInterceptor starting delay of $backoffDelay")
            val latch = CountDownLatch(1)
            backoffExecutor.schedule(
                {
                    latch.countDown()
                },
                backoffDelay,
                TimeUnit.MILLISECONDS
            )
            // Blocks until the scheduled countdown fires, but never longer than twice the delay
            latch.await(backoffDelay * 2, TimeUnit.MILLISECONDS)
        }
    }
}
