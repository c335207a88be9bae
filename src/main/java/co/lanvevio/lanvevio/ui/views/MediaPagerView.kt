/*
 * Pager of activity media with an optional dot indicator. The screen type comes from a styleable
 * attribute or setType. On the first setupMedia it is handed to a lazily built
 * ActivityMediaController, whose adapter feeds the ViewPager2; later calls only push new data.
 * Each setupMedia replaces the previous page callback. That callback relays page changes to the
 * size listener and moves the dots. On the activity details screen it also logs which media type
 * was shown.
 */
package co.lanvevio.lanvevio.ui.views

import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PagerWithDotsBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityMediaController
import com.lanvevio.blazepodnetwork.model.BPMedia
import app.navigation.setGone
import app.navigation.setVisible
import navigation.toIntOrZero

class MediaPagerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

    private val binding = PagerWithDotsBinding.inflate(LayoutInflater.from(context), this, true)

    private var mediaController: ActivityMediaController? = null

    private var mediaPagerType: ScreenTarget = ScreenTarget.ACTIVITY_DETAILS

    private var pageChangeListener: SizeListener? = null

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        // Reads index 0 of the MediaPagerView styleable, default 0, and recycles the typed array
        // even if the conversion throws.
        val attributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.MediaPagerView, defStyle, 0)
        try {
            mediaPagerType = ScreenTarget.fromInt(attributes.getInteger(0, 0))
        } finally {
            attributes.recycle()
        }
    }

    /**
     * The controller keeps the type it was built with. A change after the first setupMedia only
     * affects the dots and analytics.
     */
    fun setType(type: ScreenTarget) {
        this.mediaPagerType = type
    }

    /**
     * Detaching the adapter makes the next setupMedia attach the controller's adapter again. The
     * page callback stays registered until setupMedia removes it.
     */
    fun clearMedia() {
        binding.dotIndicator.setGone()
        binding.pager.adapter = null
        pageChangeListener = null
    }

    fun setupMedia(
        lifeOwner: LifecycleOwner,
        mediaItems: List<BPMedia>?,
        activity: ActivityItem?,
        pageChangeListener: SizeListener? = null,
    ) {
        if (mediaController == null) {
            mediaController = ActivityMediaController(
                mediaPagerType,
                lifeOwner,
            )
        }

        if (binding.pager.adapter == null) {
            binding.pager.adapter = mediaController?.adapter
        }

        this.pageChangeListener = pageChangeListener

        // Unregistering first keeps repeated setupMedia calls from stacking callbacks that would
        // each fire on every page change.
        pageChangeCallback?.let { binding.pager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null

        mediaController?.setData(
            mediaItems,
            activity?.properties?.id,
            activity?.engineType
        )

        // With null or empty media no callback is registered, and the dot indicator keeps its
        // previous state.
        if (!mediaItems.isNullOrEmpty()) {
            // Dots appear only for ACTIVITY_DETAILS and SAVE_ACTIVITY. Their page count comes from
            // the controller, with null read as 0.
            if (mediaPagerType != ScreenTarget.ACTIVITY_DETAILS &&
                mediaPagerType != ScreenTarget.SAVE_ACTIVITY
            ) {
                binding.dotIndicator.setGone()
            } else {
                binding.dotIndicator.setVisible()
                binding.dotIndicator.reset()
                binding.dotIndicator.noOfPages = mediaController?.getMediaItemsCount().toIntOrZero()
            }

            binding.pager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        pageChangeListener?.onSelected(position)
                        binding.dotIndicator.currentPage = position
                        if (mediaPagerType == ScreenTarget.ACTIVITY_DETAILS) {
                            // mediaItems is the list captured when this callback was registered,
                            // indexed by the selected page.
                            AppAnalytics.logActivityAssetDisplayed(
                                activity,
                                mediaItems[position].type.toString()
                            )
                        }
                    }
                }.also { pageChangeCallback = it }
            )
        }
    }
}
