package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseDefaultCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    /**
     * Failure and response both end the same task, one via failTask, one via setResponse.
     */
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // setResponse needs BPNetwork as receiver, which the with(network) block provides.
        with(network) { task.setResponse(response) }
    }
}
