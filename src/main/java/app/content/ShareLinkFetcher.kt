/*
 * Returns a cold flow that emits exactly one Result with an activity's share link and then
 * completes. A link already on the locally held activity is emitted at once. Otherwise the API
 * request's Task callback sends the result, stores a new link in ContentRepository and closes the
 * channel.
 */
package app.content

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.google.android.gms.tasks.Task
import co.lanvevio.lanvevio.repositories.ContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches share link for activity with caching
 */
class ShareLinkFetcher(
    private val bpNetwork: BPNetwork,
    private val contentRepository: ContentRepository
) {

    fun fetchShareLink(activityId: String): Flow<Result<String>> {
        return channelFlow<Result<String>> {
            // Check if activity exists in cache with share link
            val activity = bpNetwork.getActivityByIdSync(activityId)
            val shareLink = activity?.properties?.shareLink

            if (shareLink != null) {
                trySend(Result.success(shareLink))
                close()
            } else {
                // If no share link is in cache, fetch it from API
                val request = bpNetwork.getActivityShareLink(activityId)
                // The completion listener may run on another thread; trySend into the channelFlow
                // does not suspend, so it can be called there.
                request.addOnCompleteListener { task ->
                    onShareLinkComplete(activityId, this, task)
                }
                // Keeps the flow open until onShareLinkComplete closes the producer; without it
                // the block would end before the callback fired.
                awaitClose()
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun onShareLinkComplete(
        activityId: String,
        producer: ProducerScope<Result<String>>,
        task: Task<BPAppResponse<String>>
    ) {
        if (task.isSuccessful) {
            val shareLink = task.result.data as String
            contentRepository.setShareLink(activityId, shareLink)
            producer.trySend(Result.success(shareLink))
        } else {
            // A failed task with no exception still yields a failure Result, so the collector
            // always receives one value.
            val e = task.exception ?: Exception("Unknown error occurred")
            producer.trySend(Result.failure(e))
        }

        producer.close()
    }
}
