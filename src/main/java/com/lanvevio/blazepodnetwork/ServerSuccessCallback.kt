package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource

class ServerSuccessCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        if (network.isServerSuccessful(response)) {
            // The result carries only true, never the payload, and its status slot is always null.
            task.setResult(
                BPAppResponse(
                    true,
                    BPResponseSource.resolveSource(response, network.hasNetwork),
                    null
                )
            )
            // The reload starts only after the task already holds its result, so callers are not
            // delayed by it.
            network.getHomeScreenLists()
        } else {
            failTask(network, BPError, null, task)
        }
    }
}
