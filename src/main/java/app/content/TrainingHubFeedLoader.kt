package app.content

import app.activity.toTrainingHubActivityItem
import app.logging.Logger2
import co.lanvevio.lanvevio.exceptions.NetworkException
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentHomePayloads
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.Type
import ui.feedback.ListOptions
import ui.feedback.TrainingHubListBuilder

/**
 * Loads Training Hub feed data from BPNetwork
 *
 * Abstracts the complexity of:
 * - API call to BPNetwork
 * - Response parsing and validation
 * - Activity item mapping
 * - TrainingHubListBuilder composition
 *
 * Returns Result<TrainingHubData>
 */
class TrainingHubFeedLoader(
    private val bpNetwork: BPNetwork,
    private val trainingHubListBuilder: TrainingHubListBuilder
) {

    private fun mapToTrainingHubData(
        payloads: BPContentHomePayloads,
        activityList: List<ActivityList>?,
        showHeader: Boolean,
        listOptions: ListOptions?
    ): TrainingHubData {
        // Only the first content list is used; an empty response gives no items and an empty
        // cursor.
        val contentList = payloads.contentLists.firstOrNull()
        if (contentList == null) {
            Logger2.log("No content list data found in BPContentHomePayloads")
            return TrainingHubData(activityItems = emptyList(), nextCursor = "")
        }
        // Items whose guid is missing from the payload's activities, or whose mapping gives null,
        // are dropped and logged.
        val activityItems = contentList.items.mapNotNull { item ->
            val activity = payloads.contentRepo.activities?.get(item.guid)
            activity?.toTrainingHubActivityItem().also {
                if (it == null) Logger2.log("Activity mapping failed for item with guid: ${item.guid}")
            }
        }
        val listItems = trainingHubListBuilder.build(activityList, activityItems, contentList.cursor, showHeader = showHeader, listOptions = listOptions)
        // The returned cursor comes from the content list, so it is passed on unchanged for the
        // next page.
        return TrainingHubData(activityItems = listItems, nextCursor = contentList.cursor)
    }

    suspend fun fetchTrainingHubFeed(
        cursor: String?,
        filter: String?,
        categoryIds: Array<Int?>?,
        activityList: List<ActivityList>?,
        showHeader: Boolean,
        listOptions: ListOptions?
    ): Result<TrainingHubData> {
        return when (val response = bpNetwork.getFeed(
            feedGuid = "Default",
            contentType = BPContentType.activities,
            categoryIds = categoryIds,
            cursor = cursor,
            filter = filter
        )) {
            is BPApiResponse.BPSuccess -> {
                // A success response is expected to carry home payloads; any other data type makes
                // this cast throw.
                val homePayloads = response.data as BPContentHomePayloads
                Result.success(
                    mapToTrainingHubData(
                        payloads = homePayloads,
                        activityList = activityList,
                        showHeader = showHeader,
                        listOptions = listOptions
                    )
                )
            }

            is BPApiResponse.BPFailure -> {
                Logger2.logError("Failed to fetch Training Hub feed: ${response.message}")
                val errorResponse = response as? BPApiResponse.BPFailure.BPGeneralError
                // Only a general error typed as a network error becomes a NetworkException; every
                // other failure becomes a plain Exception.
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
