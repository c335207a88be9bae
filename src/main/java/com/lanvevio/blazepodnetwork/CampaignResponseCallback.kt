/*
 * Completes a campaign task from a Retrofit call. A transport failure goes to failTask. Any HTTP
 * response, successful or not, resolves the task with a BPAppResponse holding the payload as a
 * campaign, the response source and the body's status.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPCampaign
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.lanvevio.blazepodnetwork.data.BPResponseSource
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CampaignResponseCallback(private val network: BPNetwork, private val source: TaskCompletionSource<BPAppResponse<BPCampaign?>>) : Callback<BPResponse<*>> {
    override fun onFailure(call: Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, source)
    }

    override fun onResponse(call: Call<BPResponse<*>>, response: Response<BPResponse<*>>) {
        val bpResponse = response.body()
        // The payload must be a BPCampaign or null; any other type makes the cast throw
        // ClassCastException.
        val campaign = if (bpResponse != null && bpResponse.payload != null) {
            bpResponse.payload as BPCampaign?
        } else null
        source.setResult(BPAppResponse(campaign, BPResponseSource.fromResponse(response, network.hasNetwork), response.body()?.status))
    }
}
