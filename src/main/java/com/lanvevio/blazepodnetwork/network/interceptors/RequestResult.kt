package com.lanvevio.blazepodnetwork.network.interceptors

/**
 * The outcome of one attempt: a server response or a client-side I/O error.
 */
sealed interface RequestResult
