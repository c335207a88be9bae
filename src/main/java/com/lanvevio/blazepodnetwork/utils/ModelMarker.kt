package com.lanvevio.blazepodnetwork.utils

/**
 * Marks a network model class (classes kept as they are serialized by Gson).
 */
@Retention(AnnotationRetention.BINARY)
annotation class ModelMarker
