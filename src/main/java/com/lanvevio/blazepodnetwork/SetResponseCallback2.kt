package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class SetResponseCallback2(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    /**
     * A failed call always ends the task through failTask, which gets the throwable as well.
     */
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        // setResponse runs inside with(network), so it needs BPNetwork in scope as its receiver.
        with(network) { task.setResponse(response) }
    }
}
