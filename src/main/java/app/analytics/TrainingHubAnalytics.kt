/*
 * Declares the training hub's analytics events, and each implementer sends them. logNavigation has
 * a default body that forwards to onEnterTrainingHub, so implementers need not override it.
 */
package app.analytics

/** The training hub's analytics events (HubAnalyticsTracker sends them). */
interface TrainingHubAnalytics {
    fun onRefreshPage()

    /**
     * currentActivityId may be null; logNavigation passes its value here unchanged.
     */
    fun onEnterTrainingHub(source: String, currentActivityId: String?)

    /** How the user came into the training hub: its source and, for a strip item, the item. */
    fun logNavigation(source: String, value: String?) = onEnterTrainingHub(source, value)

    fun resetActivity()

    fun onShareContent(contentType: String, contentId: String, source: String)

    fun onSeeMore(contentId: String)

    fun onLikeClicked(contentType: String, contentId: String, isLiked: Boolean)

    fun onReachedEnd(collectionSize: Int)

    fun onContentVideoStarted(isInCollection: Boolean, collectionId: String, orderInCollection: Int, currentActivityId: String)

    fun onStripVideoStarted(currentActivityId: String)

    fun onSearchApplied(searchInput: String)

    fun onVideoPaused(reason: String)
}
