/*
 * Completes a TaskCompletionSource from a paging call. On a server success as judged by BPNetwork,
 * the payload's content repository is merged into CacheManager. The whole payload, wrapped in
 * BPListPagingPayload, then becomes the task result. Other responses and transport failures fail
 * the task.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPAppResponseFactory
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPListPagingPayload
import com.lanvevio.blazepodnetwork.model.BPPagingPayload
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PagingTaskCallback(
    private val network: BPNetwork,
    private val taskSource: TaskCompletionSource<BPAppResponse<BPListPagingPayload>>
) : Callback<BPResponse<BPPagingPayload>> {

    override fun onResponse(
        call: Call<BPResponse<BPPagingPayload>>,
        response: Response<BPResponse<BPPagingPayload>>
    ) {

        if(network.isServerSuccessful(response)){
            response.body()?.payload?.contentRepo?.let { repo ->
                CacheManager.applyContentRepo(repo)
            }
            // Only a null payload falls through to setException here, and the return keeps a
            // completed task from being failed a second time.
            response.body()?.payload?.let { payload ->
                val result = BPListPagingPayload(payload)
                taskSource.setResult(BPAppResponseFactory.create(response, result, network.hasNetwork))
                return
            }
        }
        taskSource.setException(BPError.fromResponse(response))
    }

    override fun onFailure(
        call: Call<BPResponse<BPPagingPayload>>,
        t: Throwable
    ) {
        TaskErrorHelper.failTask(network, BPError, t, taskSource)
    }

}
