/*
 * When BPNetwork.isServerSuccessful accepts the response, this refetches privileges. Only after
 * that fetch finishes does it build the BPAppResponse, complete the task and reload the home
 * lists; otherwise the task fails with the response's error.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPAppResponseFactory
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TaskResponseCallback2<T>(private val network: BPNetwork, private val completionSource: TaskCompletionSource<T>) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)

    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (network.isServerSuccessful(response)) {
            val taskPrivileges = network.fetchPrivileges()
            // addOnCompleteListener fires whether the privileges fetch succeeds or fails, so the
            // task completes in both cases.
            taskPrivileges.addOnCompleteListener {
                // Asserts that both the body and its payload are non-null.
                val bpAppResponse = BPAppResponseFactory.create(response , (response.body()!! as BPResponse<*>).payload!!, network.hasNetwork)
                completionSource.setResult(bpAppResponse as T)
                network.getHomeScreenLists(true)
            }
        } else {
            completionSource.setException(BPError.fromResponse(response))

        }
    }

}
