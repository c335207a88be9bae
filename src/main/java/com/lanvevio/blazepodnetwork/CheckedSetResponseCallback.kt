/*
 * Passes only HTTP-successful replies on to the network's setResponse handling; other replies and
 * transport errors end in failTask.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource

class CheckedSetResponseCallback(
    private val network: BPNetwork,
    private val task: TaskCompletionSource<Any?>
) : retrofit2.Callback<BPResponse<*>> {
    override fun onFailure(call: retrofit2.Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, task)
    }

    override fun onResponse(call: retrofit2.Call<BPResponse<*>>, response: retrofit2.Response<BPResponse<*>>) {
        // isSuccessful() checks only the HTTP status code (200–299), not the body.
        if (response.isSuccessful()) {
            // with(network) makes the network the implicit receiver, so setResponse called on the
            // task resolves against it.
            with(network) { task.setResponse(response) }
        } else {
            // Unless response.isSuccessful() holds, the task fails with a null throwable and setResponse
            // never sees the response.
            failTask(network, BPError, null, task)
        }
    }
}
