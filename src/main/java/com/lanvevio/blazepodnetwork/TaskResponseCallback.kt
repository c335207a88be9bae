/*
 * Bridges a call that already yields BPApiResponse lists to a TaskCompletionSource of the same
 * type. Completing the task on any received response, successful or not, is left to
 * network.setResponse. Transport failures go to TaskErrorHelper along with BPError.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPError
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class TaskResponseCallback(
    private val network: BPNetwork,
    private val taskSource: TaskCompletionSource<BPApiResponse<ArrayList<BPContentList>>>
) : Callback<BPApiResponse<ArrayList<BPContentList>>> {

    override fun onResponse(
        call: Call<BPApiResponse<ArrayList<BPContentList>>>,
        response: Response<BPApiResponse<ArrayList<BPContentList>>>
    ) {
        network.setResponse(taskSource, response)
    }

    override fun onFailure(
        call: Call<BPApiResponse<ArrayList<BPContentList>>>,
        t: Throwable
    ) {
        TaskErrorHelper.failTask(network, BPError, t, taskSource)
    }

}
