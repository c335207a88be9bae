/*
 * Completes a TaskCompletionSource from the home-content call. When BPNetwork judges the response
 * a server success, any content repository in the payload is merged into CacheManager. The task
 * then gets the content lists wrapped by BPAppResponseFactory, and every other outcome fails the
 * task.
 */
package com.lanvevio.blazepodnetwork

import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPAppResponseFactory
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPContentList
import com.lanvevio.blazepodnetwork.model.BPError
import com.lanvevio.blazepodnetwork.model.BPResponse
import com.google.android.gms.tasks.TaskCompletionSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppResponseTaskCallback(
    private val network: BPNetwork,
    private val taskSource: TaskCompletionSource<BPAppResponse<Array<BPContentList>>>
) : Callback<BPResponse<BPContentHomePayloads>> {

    override fun onResponse(
        call: Call<BPResponse<BPContentHomePayloads>>,
        response: Response<BPResponse<BPContentHomePayloads>>
    ) {

        if(network.isServerSuccessful(response)){
            response.body()?.payload?.contentRepo?.let { repo ->
                CacheManager.applyContentRepo(repo)
            }
            // If contentLists is null, the repository has still been applied, but control falls
            // through to setException. The return stops a succeeded task from also being failed,
            // which a TaskCompletionSource rejects.
            response.body()?.payload?.contentLists?.let { contentList ->
                taskSource.setResult(BPAppResponseFactory.create(response, contentList, network.hasNetwork))
                return
            }
        }
        taskSource.setException(BPError.fromResponse(response))

    }

    override fun onFailure(
        call: Call<BPResponse<BPContentHomePayloads>>,
        t: Throwable
    ) {
        TaskErrorHelper.failTask(network, BPError, t, taskSource)
    }

}
