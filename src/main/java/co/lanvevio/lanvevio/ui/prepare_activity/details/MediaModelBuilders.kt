/*
 * Inline builders for an EpoxyController's media pager. Each creates a new model, runs the
 * caller's block on it through apply, and then adds it to this controller. Every call therefore
 * adds exactly one model, set up by the time it is added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import com.airbnb.epoxy.EpoxyController

// Builders of the media pager's models: each makes the model, lets the block set it, and adds it.

inline fun EpoxyController.activityImage(init: ActivityImageEpoxyModel.() -> Unit) =
    ActivityImageEpoxyModel().apply(init).addTo(this)

inline fun EpoxyController.campaignImage(init: CampaignImageItemModel.() -> Unit) =
    CampaignImageItemModel().apply(init).addTo(this)

inline fun EpoxyController.video(init: VideoItemEpoxyModel.() -> Unit) =
    VideoItemEpoxyModel().apply(init).addTo(this)

inline fun EpoxyController.setup(init: SetupItemEpoxyModel.() -> Unit) =
    SetupItemEpoxyModel().apply(init).addTo(this)

inline fun EpoxyController.resImage(init: ResourceItemModel.() -> Unit) =
    ResourceItemModel().apply(init).addTo(this)
