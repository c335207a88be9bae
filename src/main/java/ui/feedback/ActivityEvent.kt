/*
 * One-off screen events for the UI to act on, each carrying only the data needed to open a screen,
 * show feedback or share a link.
 */
package ui.feedback

import com.lanvevio.blazepodnetwork.model.BPActivity

/**
 * Being sealed, a when over these events can be exhaustive without an else branch.
 */
sealed interface ActivityEvent {
    data class DisplayMessage(val messageType: MessageType) : ActivityEvent
    data class OpenActivityDetails(val bpActivity: BPActivity) : ActivityEvent
    data class OpenAddToCollection(val activityId: String) : ActivityEvent
    object NavigateBack : ActivityEvent
    object ShowLoading : ActivityEvent
    object Dismiss : ActivityEvent
    data class ShareActivity(val link: String, val activityName: String) : ActivityEvent
}
