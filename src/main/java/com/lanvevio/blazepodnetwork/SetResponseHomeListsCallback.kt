/*
 * Completes the task through network.setResponse, then requests the home screen lists only when
 * that call returns true. A transport failure goes to failTask and never triggers the lists
 * request.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SetResponseHomeListsCallback(
    private val network: BPNetwork,
    private val taskSource: TaskCompletionSource<BPAppResponse<*>>
) : Callback<BPResponse<*>> {

    override fun onFailure(call: Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, taskSource)
    }

    override fun onResponse(call: Call<BPResponse<*>>, response: Response<BPResponse<*>>) {
        // A false result stops here, so the lists are not reloaded.
        if (network.setResponse(taskSource, response)) {
            network.getHomeScreenLists()
        }
    }
}
