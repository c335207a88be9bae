package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseBasicCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    /**
     * Transport failures end the task through failTask, with the throwable passed along.
     */
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // setResponse, run with BPNetwork as receiver, turns the response into the task's outcome.
        with(network) { task.setResponse(response) }
    }
}
