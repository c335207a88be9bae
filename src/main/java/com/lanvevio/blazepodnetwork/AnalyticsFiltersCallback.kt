/*
 * Adapts a Retrofit call to a TaskCompletionSource. Failures go to TaskErrorHelper, and responses
 * go to BPNetwork.setResponse, whose postSuccess lambda copies the BPAnalyticsFilters payload into
 * the CacheManager singleton.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPAnalyticsFilters
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class AnalyticsFiltersCallback<T>(
        private val network: BPNetwork,
        val completionSource: TaskCompletionSource<T>)
    : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        TaskErrorHelper.failTask(network, BPError, t, completionSource)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        network.setResponse(completionSource, response, postSuccess = {
            val bpr = response.body() as BPResponse<BPAnalyticsFilters>?
            bpr?.payload?.let {
                // A null body or null payload leaves the cached filters untouched. The unchecked
                // cast assumes T is BPResponse<BPAnalyticsFilters>.
                CacheManager.instance.analyticsFilters = it
            }
        })
    }

}
