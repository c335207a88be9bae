package com.lanvevio.blazepodnetwork.utils

/**
 * Marks a request/page data class of the older data package.
 */
@Retention(AnnotationRetention.BINARY)
annotation class DataHash
