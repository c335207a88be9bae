/*
 * Lists the three logs-table columns to select, exposed to Java as a static field.
 */
package com.lanvevio.blazepodnetwork.sqlite

/**
 * Columns of the logs table.
 */
object LogsContract {
    @JvmField
    val s_projection = arrayOf("_id", "bulkid", "json")
}
