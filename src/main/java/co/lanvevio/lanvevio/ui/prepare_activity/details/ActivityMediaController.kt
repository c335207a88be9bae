/*
 * Turns an activity's media into an Epoxy list. setData stores the media, activity id and engine
 * type and requests a rebuild. buildModels then emits one model per media item, chosen by item
 * type and, for images and GIFs, by screen target. A null or empty list yields a single icon model
 * for the engine type instead, or nothing if that is null too.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import androidx.lifecycle.LifecycleOwner
import app.gating.AppUtils
import app.workout.engine.EngineType
import co.lanvevio.lanvevio.ui.views.ScreenTarget
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPMedia
import com.lanvevio.blazepodnetwork.model.BPMediaItemType

class ActivityMediaController(private val type: ScreenTarget,
                              private val lifeOwner: LifecycleOwner) : EpoxyController() {
    override fun buildModels() {

        media?.let {
            if (it.isNotEmpty()) {
                media?.forEach { b ->
                    when (b.type) {
                        // Detail and save screens use activityImage; campaign and announcement
                        // screens use campaignImage, which also gets a GIF flag. Other targets
                        // emit nothing for the item.
                        BPMediaItemType.IMAGE, BPMediaItemType.GIF ->
                            when (type) {
                                ScreenTarget.ACTIVITY_DETAILS, ScreenTarget.SAVE_ACTIVITY -> {
                                    activityImage {
                                        id(b.hashCode())
                                        actId(activityId ?: "")
                                        imageText(b.text)
                                        url(b.url)

                                    }
                                }

                                ScreenTarget.CAMPAIGN, ScreenTarget.ANNOUNCEMENT_DIALOG_POPUP -> {
                                    campaignImage {
                                        id(b.hashCode())
                                        actId(activityId ?: "")
                                        imageText(b.text)
                                        url(b.url)
                                        isGif(b.type == BPMediaItemType.GIF)
                                    }
                                }

                            }

                        BPMediaItemType.VIDEO ->
                            video {
                                id(b.hashCode())
                                lifeOwner(lifeOwner)
                                activityId(activityId ?: "")
                                url(b.url)
                            }

                        // Setup and summary items get only a URL; types without a branch are
                        // skipped.
                        BPMediaItemType.SETUP, BPMediaItemType.SUMMARY ->
                            setup {
                                id(b.hashCode())
                                setUrl(b.url)
                            }

                        else -> {}
                    }
                }
            } else {
                engineType?.let {
                    resImage {
                        id(it.hashCode())
                        spacing(AppUtils.getSequenceIconRes(it))
                    }
                }
            }
        } ?: run {
            engineType?.let {
                resImage {
                    id(it.hashCode())
                    spacing(AppUtils.getSequenceIconRes(it))
                }
            }
        }
    }

    /**
     * Reads the stored list, so it reflects setData even before the models rebuild; returns 0 when
     * no list is set.
     */
    fun getMediaItemsCount(): Int = media?.size ?: 0

    private var media: List<BPMedia>? = null
    private var activityId: String? = null
    private var engineType: EngineType? = null


    /**
     * engineType defaults to null, which drops the fallback icon; requestModelBuild schedules
     * buildModels to run later with these values.
     */
    fun setData(media: List<BPMedia>?, activityId: String?, engineType: EngineType? = null) {
        this.media = media
        this.activityId = activityId
        this.engineType = engineType
        requestModelBuild()
    }

}
