package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseFallbackCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    /**
     * The throwable from the failed call goes to failTask along with the task it ends.
     */
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // Every response, whatever it holds, is handed to setResponse to complete the task.
        with(network) { task.setResponse(response) }
    }
}
