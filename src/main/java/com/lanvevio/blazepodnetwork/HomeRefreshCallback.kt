/*
 * Completes a task from a Retrofit call. When BPNetwork.setResponse returns true, it then asks the
 * network to reload the home screen lists; failures go to TaskErrorHelper.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class HomeRefreshCallback<T>(private val network: BPNetwork, private val completionSource : TaskCompletionSource<T>) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)

    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (network.setResponse(completionSource, response)) {
            // Runs only after setResponse has handled the task.
            network.getHomeScreenLists()
        }
    }

}
