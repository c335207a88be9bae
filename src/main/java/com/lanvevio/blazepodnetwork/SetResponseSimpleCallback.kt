/*
 * Completes a task from a call with no extra work. A response of any status goes to
 * network.setResponse, and a failure without a response goes to failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SetResponseSimpleCallback(
    private val network: BPNetwork, private val taskSource: TaskCompletionSource<BPAppResponse<*>>,
) : Callback<BPResponse<*>> {
    override fun onFailure(call: Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, taskSource)
    }

    override fun onResponse(call: Call<BPResponse<*>>, response: Response<BPResponse<*>>) {
        // The Boolean from setResponse is ignored, so nothing else is triggered.
        network.setResponse(taskSource, response)
    }

}
