/*
 * Feeds the home-content response into CacheManager instead of a task. On success it may first
 * clear the cached activities and collections, then applies the repository and stores the lists as
 * a server BPSuccess. After that it adjusts the "my" and "shared" counters. On an HTTP error or a
 * transport failure it stores the parsed or general error in the same slot.
 */
package com.lanvevio.blazepodnetwork

import android.util.Log
import com.lanvevio.blazepodnetwork.logger.Logger
import com.lanvevio.blazepodnetwork.managers.CacheManager
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPFailureParser
import com.lanvevio.blazepodnetwork.model.GeneralErrorFactory
import com.lanvevio.blazepodnetwork.model.BPApiResponseSource
import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentListItemType
import com.lanvevio.blazepodnetwork.model.BPSuccessResponseWrapper
import com.lanvevio.blazepodnetwork.model.BPApiResponse.BPSuccess
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class HomeCallback(
    private val clearLists: Boolean,
    private val network: BPNetwork
) : Callback<BPSuccessResponseWrapper<BPContentHomePayloads>?> {

    override fun onResponse(
        call: Call<BPSuccessResponseWrapper<BPContentHomePayloads>?>,
        response: Response<BPSuccessResponseWrapper<BPContentHomePayloads>?>
    ) {
        if (response.isSuccessful) {
            // Clearing before applyContentRepo drops any entries that the new repository no longer
            // contains.
            if (clearLists) {
                CacheManager.activitiesById.clear()
                CacheManager.collectionsById.clear()
            }
            val successBody = response.body()
            successBody?.data?.contentRepo?.let { repo ->
                CacheManager.applyContentRepo(repo)
            }
            val contentLists = successBody?.data?.contentLists

            // This runs even when contentLists is null, so any successful HTTP status is recorded
            // as a server success.
            CacheManager.setContentHomeLists(
                BPSuccess(contentLists, response.raw().code, BPApiResponseSource.Server)
            )
            // Prepend the locally pending activities to the "my" list
            val myList = contentLists?.firstOrNull{ it.key == "my"}
            if(myList != null){
                val cache = CacheManager
                val pendingActivities = cache.pendingActivities.map {
                    BPContentListItem(it.properties.id, BPContentListItemType.activity)
                }.toMutableList()
                // The count is the server total plus the local pending items, e.g. a total of 10
                // with 2 pending gives 12, and a missing total counts as 0.
                cache.pendingActivitySaves = (myList.total?:0) + pendingActivities.size
                // Index 0 puts the pending items ahead of the server items, in the order
                // pendingActivities returns them.
                myList.items.addAll(0,pendingActivities)
            }
            CacheManager.pendingScoreSaves = contentLists?.firstOrNull{ it.key == "shared"}?.items?.size?: 0
        } else {
            Logger.log(Log.ERROR, "non successful response on home call, network: ${network.hasInternetConnection()}")
            // An absent error body is parsed as an empty string, together with the HTTP code.
            CacheManager.setContentHomeLists(BPFailureParser.parseFailure(response.errorBody()?.string() ?: "", response.raw().code))
        }
    }

    override fun onFailure(call: Call<BPSuccessResponseWrapper<BPContentHomePayloads>?>, t: Throwable) {
        Logger.log(Log.ERROR, "failure on home call, network: ${network.hasInternetConnection()}")

        // A Throwable that is not an Exception reaches the factory as null.
        CacheManager.setContentHomeLists(
            GeneralErrorFactory.toGeneralError(t as? Exception)
        )
    }
}
