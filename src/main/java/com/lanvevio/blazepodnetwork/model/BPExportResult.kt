/*
 * Holds the url returned as the result of an export.
 */
package com.lanvevio.blazepodnetwork.model

import com.lanvevio.blazepodnetwork.utils.ModelMarker

@ModelMarker
data class BPExportResult(val url: String)
