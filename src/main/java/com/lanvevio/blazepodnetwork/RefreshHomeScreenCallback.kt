/*
 * Hands every reply to the network's setResponse and asks for the home-screen lists through its
 * onSuccess hook; transport errors go to failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class RefreshHomeScreenCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        with(network) {
            // Whether and when onSuccess runs is decided by setResponse, not here.
            task.setResponse(
                response,
                onSuccess = { network.getHomeScreenLists() })
        }
    }
}
