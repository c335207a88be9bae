/*
 * Works the same way as TaskResponseCallback, but for a BPResponse of home payloads and a task
 * typed Any?, so the result type is not checked against the response here. network.setResponse
 * completes the task on a response, and TaskErrorHelper does so on a transport failure.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TaskResponseCallbackCopy(
    private val network: BPNetwork,
    private val taskSource: TaskCompletionSource<Any?>
) : Callback<BPResponse<BPContentHomePayloads>> {

    override fun onResponse(
        call: Call<BPResponse<BPContentHomePayloads>>,
        response: Response<BPResponse<BPContentHomePayloads>>
    ) {
        network.setResponse(taskSource, response)
    }

    override fun onFailure(
        call: Call<BPResponse<BPContentHomePayloads>>,
        t: Throwable
    ) {
        TaskErrorHelper.failTask(network, BPError, t, taskSource)
    }
}
