/*
 * Completes a task through network.setResponse. Only when that returns true does it notify an
 * analytics change and reload the home screen lists. Transport failures go to failTask instead.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SetResponseAnalyticsCallback(private val network: BPNetwork, private val taskSource: TaskCompletionSource<BPAppResponse<*>>) : Callback<BPResponse<*>> {
    override fun onFailure(call: Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, taskSource)
    }

    override fun onResponse(call: Call<BPResponse<*>>, response: Response<BPResponse<*>>) {
        if (network.setResponse(taskSource, response)) {
            // The notification comes before the lists request, and neither runs when setResponse
            // returns false.
            network.notifyAnalyticsChange(true)
            network.getHomeScreenLists()
        }
    }
}
