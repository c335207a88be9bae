/*
 * Pairs an arbitrary, unparsed JSON payload with its ResourceDataMetadata.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.JsonElement

@ModelMarker
data class DynamicTexts(
    val payload: JsonElement,
    val metadata: ResourceDataMetadata
)
