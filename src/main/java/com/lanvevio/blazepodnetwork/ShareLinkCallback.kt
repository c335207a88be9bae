/*
 * Completes a task with the share link's URL string rather than the raw body. It gives setResponse
 * a lambda that casts its argument to BPResponse<BPActivityShareLink?> and reads payload.url.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPActivityShareLink
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ShareLinkCallback<T>(
        private val network: BPNetwork,
        val completionSource: TaskCompletionSource<T>)
    : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)

    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        network.setResponse(completionSource, response, {
            val resp = it as BPResponse<BPActivityShareLink?>
            // A null payload or null URL yields an empty string instead of null.
            resp.payload?.url ?: ""
        })

    }
}
