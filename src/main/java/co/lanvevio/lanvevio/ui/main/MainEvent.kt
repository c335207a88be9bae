/*
 * Holds the events that open the training hub at an activity, plus the factories the home tab uses
 * to make them. The factories only choose between the two event types.
 */
package co.lanvevio.lanvevio.ui.main

/**
 * Opens the training hub tab at an activity: its id is the feed cursor the hub starts from. With
 * an origin (the list the user came from), the hub's search and filters are reset first.
 */
sealed interface MainEvent : TrainingHubNavigationEvent {
    val activityId: String

    data class ShowActivity(override val activityId: String) : MainEvent

    data class ShowActivityFromOrigin(override val activityId: String, val origin: String) : MainEvent
}

/** The home tab's ways into the training hub: its discover list, and a link of a list's item. */
object DiscoverEvent {
    /**
     * The cursor passed in becomes the activityId of a plain ShowActivity, so no origin is
     * attached and the hub's filters are kept.
     */
    fun DISCOVER_EVENT(nextCursor: String): MainEvent = MainEvent.ShowActivity(nextCursor)

    @Suppress("UNUSED_PARAMETER")
    fun EXTERNAL_LINK(link: String, activityId: String, listKey: String): MainEvent =
        MainEvent.ShowActivityFromOrigin(activityId, listKey)
}
