package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseSimpleCallback2(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    /**
     * A failed call ends the task through failTask, which also receives the throwable.
     */
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // setResponse alone decides whether this response succeeds or fails the task.
        with(network) { task.setResponse(response) }
    }
}
