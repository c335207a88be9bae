package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class RefreshHomeScreenCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        with(network) {
            // The reload is passed as onSuccess, so it runs only if setResponse calls that lambda.
            task.setResponse(
                response,
                onSuccess = { network.getHomeScreenLists() })
        }
    }
}
