/*
 * Links a Retrofit call to a task: a transport error goes to failTask with its throwable, and
 * every reply, whatever its status, goes to the network's setResponse.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseSimpleCallback2(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // setResponse is resolved with the network as implicit receiver.
        with(network) { task.setResponse(response) }
    }
}
