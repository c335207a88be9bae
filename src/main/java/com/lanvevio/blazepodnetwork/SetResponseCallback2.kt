/*
 * Settles a task from a Retrofit call: a thrown transport error is handed to failTask, and any
 * reply that arrives is passed unchanged to the network's setResponse.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseCallback2(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // Replies are not filtered by status before setResponse.
        with(network) { task.setResponse(response) }
    }
}
