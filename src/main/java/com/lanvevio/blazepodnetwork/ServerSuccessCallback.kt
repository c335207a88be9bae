/*
 * Completes the task with a bare true result when the server reports success, then requests the
 * home-screen lists; otherwise the task is failed through failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ServerSuccessCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        if (network.isServerSuccessful(response)) {
            // The body is ignored: the result holds true, the response source and a null status.
            task.setResult(
                BPAppResponse(
                    true,
                    BPResponseSource.fromResponse(response, network.hasNetwork),
                    null
                )
            )
            network.getHomeScreenLists()
        } else {
            // Passes a null throwable, so nothing from the response reaches failTask.
            failTask(network, BPError, null, task)
        }
    }
}
