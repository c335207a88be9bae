/*
 * A JobService, scheduled through scheduleUpload after each BPLogger flush, that uploads stored
 * log bulks. onStartJob loads the distinct bulk ids into pendingBulkIds and calls uploadNextBulk,
 * which posts one bulk. Its BulkFlushCallback removes that id and calls uploadNextBulk again, so
 * bulks go one at a time in query order. When the queue is empty, jobFinished is called with
 * needsReschedule, which the callback sets when a bulk failed for any reason other than a 413.
 */
package com.lanvevio.blazepodnetwork.logger

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import com.lanvevio.blazepodnetwork.BPNetworkEnv
import com.lanvevio.blazepodnetwork.managers.NetworkSettings
import com.lanvevio.blazepodnetwork.model.BPLogBulk
import com.lanvevio.blazepodnetwork.network.NetworkClient
import com.lanvevio.blazepodnetwork.network.endpoint.LogApi
import com.lanvevio.blazepodnetwork.sqlite.LogDatabaseHelper
import com.lanvevio.blazepodnetwork.sqlite.LogsContract
import com.lanvevio.blazepodnetwork.utils.ModelMarker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.LinkedList

@ModelMarker
class UploadLogsJobService : JobService() {

    /**
     * Set once per service instance and not cleared in this class. A repeat onStartJob on the same
     * instance stores the new params, skips the query and upload, and still returns true.
     */
    private var started = false
    var needsReschedule = false
    private var jobParams: JobParameters? = null
    /**
     * BulkFlushCallback also uses this helper to delete finished bulks.
     */
    var logsDbHelper: LogDatabaseHelper? = LogDatabaseHelper.holder.getInstance(this)

    var pendingBulkIds = LinkedList<String>()

    /**
     * Returning true tells the system the work continues asynchronously until jobFinished is
     * called.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        jobParams = params
        synchronized(this) {
            if(started) {
                return@synchronized
            }
            started = true
            needsReschedule = false
            // get all bulk IDs
            val db = this.logsDbHelper?.db
            val bulkIds = db?.let { db->
                arrayListOf<String>().also {
                    // distinct is true, so each bulkid comes back once even though a bulk spans
                    // many rows.
                    val cursor = db.query(true, "logs",
                        arrayOf("bulkid"),
                        null, null, null, null, null, null,
                    )
                    if(cursor.moveToFirst()) {
                        do {
                            it.add(cursor.getString(cursor.getColumnIndex("bulkid")))
                        } while(cursor.moveToNext())
                    }
                    cursor.close()
                }
            } ?: listOf()
            Logger.log(3, "Logs upload: starting, ${bulkIds.size} bulks pending")
            pendingBulkIds = LinkedList<String>().also {
                it.addAll(bulkIds)
            }
            uploadNextBulk()
        }
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before jobFinished.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }

    fun uploadNextBulk() {
        if(pendingBulkIds.isEmpty()) {
            // no bulks left to process
            jobFinished(jobParams, needsReschedule)
            return
        }
        // start uploading next bulk
        val bulkId = pendingBulkIds.peekFirst() ?: return
        // The head id was only peeked. It leaves the queue through BulkFlushCallback or through
        // the empty-bulk branch below.
        val logs = logsDbHelper?.db?.let { db->
            val logs = arrayListOf<JsonObject>()
            val gson = JsonParser()
            val cursor = db.query("logs", LogsContract.s_projection,
                "bulkid=?", arrayOf(bulkId),
                null, null, null)
            if(cursor.moveToFirst()) {
                do {
                    val logStr = cursor.getString(cursor.getColumnIndex("json"))
                    // Null or empty json rows are skipped. Every other row must parse to a JSON
                    // object, or the cast throws.
                    if(!TextUtils.isEmpty(logStr)) {
                        logs.add(gson.parse(logStr) as JsonObject)
                    }
                } while(cursor.moveToNext())
            }
            cursor.close()
            logs
        }
        // An empty bulk is deleted and skipped without a request. The recursion continues through
        // consecutive empty bulks until one has logs or the queue ends.
        if(logs.isNullOrEmpty()) {
            // remove bulk from DB, there are no logs in it so no need to keep it
            logsDbHelper?.db?.delete("logs", "bulkid=?", arrayOf(bulkId))
            pendingBulkIds.remove(bulkId)
            uploadNextBulk()
            return
        }
        val context = NetworkClient.application
        
        val api = NetworkClient.create(LogApi::class.java)
        val environment = NetworkSettings.instance.environment
        // Only dev posts to its own endpoint. Staging and prod share one URL.
        val environmentURL = when (environment) {
            BPNetworkEnv.dev -> "https://logs-dev.example/api/send/"
            BPNetworkEnv.staging -> "https://logs.example/api/send/"
            BPNetworkEnv.prod -> "https://logs.example/api/send/"
        }
        val call = api.postLogs(environmentURL, BPLogBulk(logs = logs))
        call.enqueue(BulkFlushCallback(this, bulkId))
    }

    companion object {

        fun scheduleUpload(context: Context) {
            // The fixed id lets the scan below find an upload job that is already pending, so
            // repeated flushes schedule at most one job.
            val uploadJobId = 42
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobs = scheduler.allPendingJobs
            if(jobs.isNotEmpty()) {
                jobs.forEach { job ->
                    if(job.id == uploadJobId) {
                        // there's already an upload job scheduled
                        return
                    }
                }
            }
            // The job needs any network, persists across reboots, and retries with exponential
            // backoff starting at 5000 ms.
            val component = ComponentName(context, UploadLogsJobService::class.java)
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(JobInfo.Builder(uploadJobId, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setBackoffCriteria(1000L * 5, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setPersisted(true)
                .build())
        }

    }

}
