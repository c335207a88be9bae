/*
 * Toggles a content item's like. It flips the stored like flag and count first, then sends the
 * request through ContentRepository. On failure it runs the same local flip again and maps the
 * error to a failed Result.
 */
package app.content

import co.lanvevio.lanvevio.exceptions.NetworkException
import co.lanvevio.lanvevio.repositories.ContentRepository
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentLikeStats
import com.lanvevio.blazepodnetwork.model.Type

class ContentLikeManager(
    private val contentRepository: ContentRepository,
) {
    private fun updateLocalLikeState(id: String) {
        val dashboardContent = BPNetwork.getInstance().getActivityByIdSync(id) ?: return
        // Only an explicit "not liked" flips to liked; an unknown state counts as liked.
        val nextIsLiked = dashboardContent.isLiked == false
        // A missing count is treated as 0, so isLiked false with 4 likes stores liked with 5, and
        // isLiked true with 4 stores 3.
        val currentLikes = dashboardContent.likesCount ?: 0
        contentRepository.setActivityLiked(
            activityId = id,
            isLiked = nextIsLiked,
            likesCount = if (nextIsLiked) currentLikes + 1 else currentLikes - 1,
        )
    }

    suspend fun toggleLike(id: String, liked: Boolean): Result<Boolean> {
        updateLocalLikeState(id)

        // The request sends the negation of the caller's liked, and success returns isLiked from
        // the response data cast to BPContentLikeStats.
        return when (val result = contentRepository.toggleLike(id, !liked)) {
            is BPApiResponse.BPSuccess -> Result.success((result.data as BPContentLikeStats).isLiked)
            is BPApiResponse.BPFailure -> {
                updateLocalLikeState(id)
                // Only a BPGeneralError of type NETWORK_ERROR becomes a NetworkException, and
                // every other failure becomes a plain Exception carrying its message.
                val networkFailure = result as? BPApiResponse.BPFailure.BPGeneralError
                if (networkFailure?.errorType == Type.NETWORK_ERROR) {
                    Result.failure(NetworkException(networkFailure.message))
                } else {
                    Result.failure(Exception(result.message))
                }
            }
        }
    }
}
