/*
 * Body for creating a collection; Gson maps displayName to display_name, and contents is a string
 * array.
 */
package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHash
import com.google.gson.annotations.SerializedName

@DataHash
data class BPCollectionCreateParams(
    @SerializedName("display_name") val displayName: String,
    val description: String,
    val contents: Array<String>
)
