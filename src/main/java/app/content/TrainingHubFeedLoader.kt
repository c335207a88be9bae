/*
 * Fetches one page of the Training Hub activity feed from BPNetwork and turns it into
 * TrainingHubData. The fetch origin picks the merge policy. A successful payload's first content
 * list is mapped to activity items and merged by ListMerger with the already loaded activities. A
 * failure becomes a Result.failure whose exception type tells network errors apart from the rest.
 */
package app.content

import app.activity.toTrainingHubActivityItem
import app.logging.Logger2
import co.lanvevio.lanvevio.exceptions.NetworkException
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.Type
import app.activity.TrainingHubActivityItem
import ui.feedback.FetchOrigin
import ui.feedback.ListBuilderPolicy
import ui.feedback.ListMerger

/**
 * Loads Training Hub feed data from BPNetwork
 *
 * Abstracts the complexity of:
 * - API call to BPNetwork
 * - Response parsing and validation
 * - Activity item mapping
 * - ListMerger composition
 *
 * Returns Result<TrainingHubData>
 */
class TrainingHubFeedLoader(
    private val bpNetwork: BPNetwork,
    private val trainingHubListBuilder: ListMerger
) {

    private fun mapToTrainingHubData(
        payloads: BPContentHomePayloads,
        activities: List<TrainingHubActivityItem>,
        query: String,
        isRefresh: Boolean,
        policy: ListBuilderPolicy
    ): TrainingHubData {
        // Only the first content list in the payload is used; any others are ignored.
        val contentList = payloads.contentLists.firstOrNull()
        if (contentList == null) {
            Logger2.log("No content list data found in BPContentHomePayloads")
            // An empty payload clears nothing through ListMerger and returns an empty cursor
            // string rather than null.
            return TrainingHubData(activityItems = emptyList(), nextCursor = "")
        }
        // Items whose guid has no activity in the payload repository, or whose mapping yields
        // null, are dropped, so the page can be shorter than the list.
        val activityItems = contentList.items.mapNotNull { item ->
            val activity = payloads.contentRepo.activities?.get(item.guid)
            activity?.toTrainingHubActivityItem().also {
                if (it == null) Logger2.log("Activity mapping failed for item with guid: ${item.guid}")
            }
        }
        // The merged list, not just this page, becomes activityItems, so callers replace their
        // list with it.
        val listItems = trainingHubListBuilder.mergeLists(activities, activityItems, query, isRefresh, policy)
        return TrainingHubData(activityItems = listItems, nextCursor = contentList.cursor)
    }

    suspend fun fetchTrainingHubFeed(
        nextPageToken: String,
        query: String,
        filters: Array<Int>,
        activities: List<TrainingHubActivityItem>,
        isRefresh: Boolean,
        fetchOrigin: FetchOrigin
    ): Result<TrainingHubData> {
        // Opened from a list, the page starts at the activity its token names, moved to the top.
        val policy = if (fetchOrigin is FetchOrigin.Specific) ListBuilderPolicy.ReplaceActivity(nextPageToken) else ListBuilderPolicy.Default
        return when (val response = bpNetwork.getFeed(
            feedGuid = "Default",
            contentType = BPContentType.activities,
            categoryIds = arrayOf<Int?>(*filters),
            cursor = nextPageToken,
            filter = query
        )) {
            is BPApiResponse.BPSuccess -> {
                // The cast throws if a success carries any other payload type.
                val homePayloads = response.data as BPContentHomePayloads
                Result.success(
                    mapToTrainingHubData(
                        payloads = homePayloads,
                        activities = activities,
                        query = query,
                        isRefresh = isRefresh,
                        policy = policy
                    )
                )
            }

            is BPApiResponse.BPFailure -> {
                Logger2.logError("Failed to fetch Training Hub feed: ${response.message}")
                // Only a BPGeneralError of type NETWORK_ERROR becomes a NetworkException; every
                // other failure becomes a plain Exception with the response message.
                val errorResponse = response as? BPApiResponse.BPFailure.BPGeneralError
                if (errorResponse != null && errorResponse.errorType == Type.NETWORK_ERROR) {
                    Result.failure(
                        NetworkException(errorResponse.message)
                    )
                } else {
                    Result.failure(
                        Exception(response.message)
                    )
                }
            }
        }
    }
}
