/*
 * Holds content maps keyed by string, each nullable and mutable, with untyped workout values.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPContentRepo(
    var activities: Map<String, BPActivity>?,
    var tests: Map<String, BPActivity>?,
    var collections: Map<String, BPCollection>?,
    var workouts: Map<String, Any>?
)
