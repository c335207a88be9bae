package com.lanvevio.blazepodnetwork.data

import com.lanvevio.blazepodnetwork.utils.DataHashUtil

/**
 * result of an export, holds the url of the exported data
 */
@DataHashUtil
data class BPExportResult(
    val url: String
)
