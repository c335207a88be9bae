/*
 * Resolves a content-home task from a Retrofit call. On a server-successful reply it copies the
 * content repo's tests into the shared CacheManager filterMap, then completes the task with the
 * content lists. A transport failure goes to failTask. Any other outcome, including a successful
 * reply with no content lists, sets an exception built from the response.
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

internal class ContentHomeCallback(private val network: BPNetwork, private val taskSource: TaskCompletionSource<BPAppResponse<*>>) : Callback<BPResponse<*>> {
    override fun onFailure(call: Call<BPResponse<*>>, t: Throwable) {
        failTask(network, BPError, t, taskSource)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<BPResponse<*>>, response: Response<BPResponse<*>>) {
        if (network.isServerSuccessful(response)) {
            val contentPayloads = response.body()?.payload as BPContentHomePayloads?
            // Cache the tests delivered with the content repo
            contentPayloads?.contentRepo?.let { repo ->
                val cacheManager = CacheManager.instance
                // Entries are written one by one, so a key already in filterMap is overwritten by
                // the new value.
                repo.tests?.forEach { (key, value) ->
                    cacheManager.filterMap[key] = value
                }
            }
            contentPayloads?.contentLists?.let { lists ->
                taskSource.setResult(
                    BPAppResponseFactory.create(
                        response,
                        lists as Array<BPContentList?>?,
                        network.hasNetwork
                    )
                )
                // Returning here keeps the task from also receiving setException below, which
                // would fail on an already completed task.
                return
            }
        }
        taskSource.setException(BPError.fromResponse(response))
    }
}
