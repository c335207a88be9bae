/*
 * Holds the shared read-only content of one announcement dialog; subclasses only choose the
 * concrete type.
 */
package announcement.dialog

import com.lanvevio.blazepodnetwork.model.BPMedia

sealed class AnnouncementModel(
    val title: String,
    val body: String,
    val media: List<BPMedia>,
    val mainButtonText: String,
    val isDismissible: Boolean,
    val dismissOnBackOrOutside: Boolean
)
