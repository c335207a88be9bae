/*
 * Turns the reply to an activity request into a task result: on server success, the activity
 * payload, response source and status; otherwise a BPError built from the response. Transport
 * failures go to failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ActivityResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        if (network.isServerSuccessful(response)) {
            // A non-null payload that is not a BPActivity throws ClassCastException here.
            val activity = (response.body() as BPResponse?)?.payload as BPActivity?
            task.setResult(
                BPAppResponse(
                    activity,
                    BPResponseSource.fromResponse(response, network.hasNetwork),
                    (response.body() as BPResponse?)?.status
                )
            )
            // Called after setResult, so the task is already complete whatever this refresh does.
            network.getHomeScreenLists()
        } else {
            task.setException(BPError.fromResponse(response))
        }
    }
}
