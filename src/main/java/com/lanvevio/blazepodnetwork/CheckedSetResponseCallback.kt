package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class CheckedSetResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : De.d_2 {
    override fun onFailure(call: De.b_2, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: De.b_2, response: De.s_2) {
        if (response.e()) {
            with(network) { task.setResponse(response) }
        } else {
            // Unless response.e() holds, the task fails with a null throwable and setResponse
            // never sees the response.
            failTask(network, BPError, null, task)
        }
    }
}
