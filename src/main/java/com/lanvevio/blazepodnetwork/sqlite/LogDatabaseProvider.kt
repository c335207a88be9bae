/*
 * Hands out one process-wide LogDatabaseHelper, created lazily from the application context under
 * double-checked locking and cached in LogDatabaseHelper.instance.
 */
package com.lanvevio.blazepodnetwork.sqlite

import android.content.Context

class LogDatabaseProvider {

    @Synchronized
    fun getInstance(context: Context): LogDatabaseHelper {
        if (LogDatabaseHelper.instance == null) {
            synchronized(LogDatabaseHelper::class.java) {
                if (LogDatabaseHelper.instance == null) {
                    // Contexts passed after the first creation are ignored.
                    LogDatabaseHelper.instance =
                        LogDatabaseHelper(
                            context.applicationContext,
                        )
                }
            }
        }
        return LogDatabaseHelper.instance!!
    }
}
