package com.lanvevio.blazepodnetwork.utils

/**
 * Marks a data model class of the older data package.
 */
@Retention(AnnotationRetention.BINARY)
annotation class DataHashUtil
