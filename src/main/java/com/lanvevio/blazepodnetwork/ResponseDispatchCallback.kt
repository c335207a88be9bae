/*
 * Routes a Retrofit call's result into a TaskCompletionSource. Failures pass through
 * TaskErrorHelper with BPError, and responses pass to BPNetwork.setResponse.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResponseDispatchCallback<T>(
        private val network: BPNetwork,
        val completionSource: TaskCompletionSource<T>)
    : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // The return value of setResponse is unused, so nothing else follows a response.
        network.setResponse(completionSource, response)
    }


}
