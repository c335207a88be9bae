/*
 * Wraps a list of Gson JsonObject logs, kept as untyped JSON trees.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.JsonObject

@ModelMarker
data class BPLogBulk(
    val logs: List<JsonObject>
)
