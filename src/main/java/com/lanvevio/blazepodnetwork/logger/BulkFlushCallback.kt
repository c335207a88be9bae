/*
 * Handles the result of posting one log bulk. A success or a 413 deletes that bulk's rows. Any
 * other error response, or a transport failure, keeps the rows and sets needsReschedule.
 */
package com.lanvevio.blazepodnetwork.logger

import com.lanvevio.blazepodnetwork.model.BPResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BulkFlushCallback(private val service: UploadLogsJobService, private val bulkId: String) : Callback<BPResponse<String>> {

    override fun onResponse(call: Call<BPResponse<String>>, response: Response<BPResponse<String>>) {
        if(response.isSuccessful) {
            // delete bulk from DB
            service.logsDbHelper?.db?.delete("logs", "bulkid=?", arrayOf(bulkId))
        } else {
            Logger.log(6, "onResponse: Failure flushing logs bulk: $response")
            if(response.code() == 413) {
                // payload is too large for the server, drop the bulk
                Logger.log(6, "failure in logs, 413 error code: PayloadTooLargeError, deleting bulk")
                service.logsDbHelper?.db?.delete("logs", "bulkid=?", arrayOf(bulkId))
            } else {
                service.needsReschedule = true
            }
        }
        // Every path must dequeue the bulk and continue the upload chain. Without this,
        // jobFinished would never be called.
        service.pendingBulkIds.remove(bulkId)
        service.uploadNextBulk()
    }

    override fun onFailure(call: Call<BPResponse<String>>, t: Throwable) {
        Logger.log(6, "onFailure: Failure flushing logs bulk: ${t.message}")
        service.needsReschedule = true
        service.pendingBulkIds.remove(bulkId)
        service.uploadNextBulk()
    }

}
