package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseRefreshCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        val success = with(network) { task.setResponse(response) }
        // Home screen lists reload only when setResponse returns true; otherwise they are left as
        // they are.
        if (success) {
            network.getHomeScreenLists()
        }
    }
}
