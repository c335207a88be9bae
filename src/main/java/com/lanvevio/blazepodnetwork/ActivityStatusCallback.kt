/*
 * Completes the task with the activity reply whether or not the server reports success; only a
 * success triggers a home-screen list refresh, and that refresh runs before the task is completed.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ActivityStatusCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        if (network.isServerSuccessful(response)) {
            network.getHomeScreenLists()
        }
        // No success check guards this; Retrofit leaves body() null for non-2xx replies, so the
        // result then carries a null activity and status.
        val activity = (response.body() as BPResponse?)?.payload as BPActivity?
        task.setResult(
            BPAppResponse(
                activity,
                BPResponseSource.fromResponse(response, network.hasNetwork),
                (response.body() as BPResponse?)?.status
            )
        )
    }
}
