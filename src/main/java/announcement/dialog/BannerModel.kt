/*
 * AnnouncementModel subtype that publishResult builds for a VersionBlocked notice; it passes every
 * argument straight to the base.
 */
package announcement.dialog

import com.lanvevio.blazepodnetwork.model.BPMedia

class BannerModel(
    title: String,
    body: String,
    media: List<BPMedia>,
    mainButtonText: String,
    dismissible: Boolean,
    dismissOnBackOrOutside: Boolean
) : AnnouncementModel(
    title, body, media, mainButtonText, dismissible, dismissOnBackOrOutside)
