/*
 * Forwards each reply to the network's setResponse and, when that returns true, requests the
 * home-screen lists; transport errors go to failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseRefreshCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // The refresh waits on this call's returned Boolean, so it always follows setResponse.
        val success = with(network) { task.setResponse(response) }
        if (success) {
            network.getHomeScreenLists()
        }
    }
}
