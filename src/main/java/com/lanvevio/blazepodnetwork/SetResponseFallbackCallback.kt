/*
 * Completes a task from a Retrofit call: transport failures reach failTask with their throwable,
 * and each received reply is handed to the network's setResponse.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseFallbackCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // Error replies reach setResponse too; nothing is checked here.
        with(network) { task.setResponse(response) }
    }
}
