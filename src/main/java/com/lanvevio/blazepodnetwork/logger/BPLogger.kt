/*
 * Builds JSON log entries through LogPayloadBuilder, filters them by privilegeLevel, and writes
 * them to the local log database in bulks, each under a fresh random UUID. After a bulk is
 * written, UploadLogsJobService schedules the upload. setup must run first: until then every log
 * call is discarded. log, flush and the privilegeLevel setter all lock this instance's monitor, so
 * buffer changes never interleave.
 */
package com.lanvevio.blazepodnetwork.logger

import android.content.Context
import com.lanvevio.blazepodnetwork.data.BPLogLevel
import com.lanvevio.blazepodnetwork.sqlite.LogDatabaseHelper
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import java.util.Collections
import java.util.UUID

@ModelMarker
class BPLogger {

    var privilegeLevel: BPLogLevel? = null
        set(value) {
            field = value
            // After setup, deferred entries are filtered against the new level (none if null),
            // written as one bulk, then cleared. Entries below the level are lost for good.
            synchronized(this) {
                if(initialized) {
                    // log privilege should have changed, flush out deferred logs
                    val filteredLogs = deferredLogs.filter {
                        it.first.ordinal >= (privilegeLevel ?: BPLogLevel.none).ordinal
                    }.map {
                        it.second
                    }
                    logsDbHelper.insertLogs(UUID.randomUUID().toString(), filteredLogs)
                    deferredLogs.clear()
                }
            }
        }
    private var initialized = false
    private lateinit var appContext: Context

    private lateinit var logsDbHelper: LogDatabaseHelper

    // -- Extra Params --

    private val extraParams = LogPayloadBuilder()

    private var pendingLogs: MutableList<String> = Collections.synchronizedList(arrayListOf<String>())
    private val deferredLogs = Collections.synchronizedList(arrayListOf<Pair<BPLogLevel, String>>())

    // -- Logging --

    @Synchronized
    fun flush() {
        if(!initialized) {
            return
        }
        val l = pendingLogs
        // The list is swapped before inserting, so the old list is written as one bulk and entries
        // logged afterwards land in the fresh one.
        pendingLogs = Collections.synchronizedList(arrayListOf<String>())
        logsDbHelper.insertLogs(UUID.randomUUID().toString(), l)
        UploadLogsJobService.scheduleUpload(appContext)
    }

    @Synchronized
    fun log(level: BPLogLevel, message: String, throwable: Throwable? = null, params: Map<String, Any>? = null) {
        // An entry is deferred only after setup, while privilegeLevel is null, for messages under
        // 2000 chars, and while fewer than 50 are held. For example, the 51st such entry is
        // filtered against none and goes to pendingLogs.
        if(!initialized || privilegeLevel != null || message.length >= 2000 || deferredLogs.size >= 50) {
            // Log is not deferred, filter it by the current privilege level
            val current_privilege_level = (privilegeLevel ?: BPLogLevel.none).ordinal
            if(!initialized || message.length >= 2000 || level.ordinal < current_privilege_level) {
                // discard log message
                return
            }
            pendingLogs.add(extraParams.buildJson(level, message, throwable, params))
            if(pendingLogs.size >= 50) {
                flush()
            }
        } else {
            // Log is deferred until the privilege level is set
            deferredLogs.add(Pair(level, extraParams.buildJson(level, message, throwable, params)))
        }
    }

    @ModelMarker
    companion object {
        @get:JvmName("instance")
        val instance= BPLogger()

        @JvmStatic
        fun getInstance(): BPLogger = instance
    }

    /**
     * Must run before logging. Later privilegeLevel assignments then flush the deferred entries.
     */
    fun setup(appContext: Context) {
        this.appContext = appContext
        this.logsDbHelper = LogDatabaseHelper.holder.getInstance(appContext)
        this.initialized = true
    }

    fun setupExtraParams(versionName: String) {
        this.extraParams.appVersion = versionName
    }


}
