/*
 * Logs training-hub analytics events through AppAnalytics, each with a fixed event name and its
 * own parameters. Two fields carry state between calls: activityId holds the activity from the
 * last video start, and impressionId holds a random UUID tied to it. Both video-start methods
 * create a new impression only when the activity changes. onVideoPaused reports the stored pair,
 * and resetActivity makes the next start open a fresh impression even for the same activity.
 */
package app.analytics

import java.util.UUID

class HubAnalyticsTracker : TrainingHubAnalytics {
    /**
     * Empty until the first video start, so a pause logged before any start sends empty IDs.
     */
    private var impressionId = ""
    private var activityId = ""

    override fun onRefreshPage() {
        AppAnalytics.logEvent("t_hub_refresh_page")
    }

    override fun onEnterTrainingHub(source: String, currentActivityId: String?) {
        AppAnalytics.logEvent("t_hub_enter_training_hub") {
            // A null activity is logged as "none".
            putString("activity_id", currentActivityId ?: "none")
            putString("source", source)
        }
    }

    /**
     * impressionId is left as it is; only the next video start replaces it.
     */
    override fun resetActivity() {
        activityId = ""
    }

    override fun onShareContent(contentType: String, contentId: String, source: String) {
        AppAnalytics.logEvent("t_hub_share_content") {
            putString("content_type", contentType)
            putString("content_id", contentId)
            putString("source", source)
        }
    }

    override fun onSeeMore(contentId: String) {
        AppAnalytics.logEvent("t_hub_see_more") {
            putString("content_id", contentId)
        }
    }

    override fun onLikeClicked(contentType: String, contentId: String, isLiked: Boolean) {
        AppAnalytics.logEvent("t_hub_like_clicked") {
            putString("content_type", contentType)
            putString("content_id", contentId)
            putString("status", if (isLiked) "like" else "unlike")
        }
    }

    override fun onReachedEnd(collectionSize: Int) {
        AppAnalytics.logEvent("t_hub_reach_the_end") {
            putInt("num_of_items", collectionSize)
        }
    }

    override fun onContentVideoStarted(
        isInCollection: Boolean,
        collectionId: String,
        orderInCollection: Int,
        currentActivityId: String
    ) {
        // Example: starts for "a", "a" and "b" give impressions X, X and Y; after resetActivity,
        // another start for "a" gets a new Z.
        if (currentActivityId != activityId) {
            impressionId = UUID.randomUUID().toString()
            activityId = currentActivityId
        }

        AppAnalytics.logEvent("t_hub_content_video_started") {
            putBoolean("is_in_collection", isInCollection)
            putString("collection_id", collectionId)
            putInt("order_in_collection", orderInCollection)
            putString("activity_id", currentActivityId)
            putString("imp_id", impressionId)
        }
    }

    /**
     * This method shares the same fields as content starts, so a strip start and then a content
     * start for one activity log the same imp_id.
     */
    override fun onStripVideoStarted(currentActivityId: String) {
        if (currentActivityId != activityId) {
            impressionId = UUID.randomUUID().toString()
            activityId = currentActivityId
        }

        AppAnalytics.logEvent("t_hub_strip_video_started") {
            putString("activity_id", currentActivityId)
            putString("imp_id", impressionId)
        }
    }

    override fun onSearchApplied(searchInput: String) {
        AppAnalytics.logEvent("t_hub_search_applied") {
            putString("search_input", searchInput)
        }
    }

    override fun onVideoPaused(reason: String) {
        AppAnalytics.logEvent("t_hub_video_pause") {
            // Uses the stored state, not a parameter, so the pause is credited to the last started
            // activity and its impression.
            putString("activity_id", activityId)
            putString("imp_id", impressionId)
            putString("reason", reason)
        }
    }
}
