/*
 * Shows activity videos in an infinite, 3D-styled carousel with a header and footer. Each emission
 * of the view model's activities list starts a coroutine that fetches each listed activity by its
 * guid. It keeps only activities with video media, fills the header tags, detail text and footer
 * from the third of them, and builds carousel items from the rest. When scrolling stops, a
 * listener resumes playback in the centred VideoViewHolder and pauses every other bound one.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CarouselBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.carousel_recycler_view.CarouselLayoutManager
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPApiResponse
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPMediaItemType
import app.navigation.orZero
import kotlinx.coroutines.launch

class VideoCarouselFragment : HiltBaseFragment() {
    /**
     * Set only between onCreateView and onDestroyView. Every access uses safe calls, so a
     * coroutine that finishes after the view is gone changes nothing.
     */
    private var binding: CarouselBinding? = null
    private val viewModel: ExploreActivitiesViewModel by viewModels()
    companion object {
        fun create() = VideoCarouselFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CarouselBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each new
        // value starts a new load.
        viewModel.activities.observe(viewLifecycleOwner) { progressHolder ->
            loadActivities(progressHolder)
        }
    }

    private fun addScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(CarouselScrollListener(recyclerView))
    }

    private class CarouselScrollListener(private val recyclerView: RecyclerView) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Acting only when the scroll state is idle keeps playback from toggling during a
            // fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updatePlayback(getCenteredPosition())
            }
        }

        /**
         * Falls back to 0 when the layout manager is not a CarouselLayoutManager. As an example,
         * -2 with 5 items wraps to 3.
         */
        private fun getCenteredPosition(): Int {
            val layoutManager = recyclerView.layoutManager
            val carouselLayoutManager = layoutManager as? CarouselLayoutManager
            val position = carouselLayoutManager?.getNearestItemPosition() ?: 0
            // the infinite carousel can report negative positions; wrap them into the adapter range
            return if (position >= 0) position else position + recyclerView.adapter?.itemCount.orZero()
        }

        /**
         * findViewHolderForAdapterPosition returns null for positions that are not laid out. Those
         * positions, and holders that are not a VideoViewHolder, are skipped by the safe cast.
         */
        private fun updatePlayback(centeredPosition: Int) {
            val itemCount = recyclerView.adapter?.itemCount.orZero()
            for (i in 0 until itemCount) {
                if (i == centeredPosition) {
                    (recyclerView.findViewHolderForAdapterPosition(i) as? VideoViewHolder)
                        ?.resumePlayback()
                } else {
                    (recyclerView.findViewHolderForAdapterPosition(i) as? VideoViewHolder)
                        ?.pausePlayback()
                }
            }
        }
    }

    /**
     * Each chip gets a generated id because the Flow helper refers to views by id. The chip must
     * also be a child of contentLayout for Flow to arrange it.
     */
    private fun addTagViews(tags: List<String?>) {
        tags.forEach { tag ->
            val contentLayout = binding?.headerBinding?.contentLayout
            val tagView = contentLayout?.let {
                LayoutInflater.from(contentLayout.context)
                    .inflate(R.layout.layout_chip_item, contentLayout, false)
                    .apply { id = View.generateViewId() }
            }
            // A null tag leaves the chip text empty.
            tagView?.findViewById<AppCompatTextView>(R.id.tagText)?.text = tag
            contentLayout?.addView(tagView)
            binding?.headerBinding?.flow?.addView(tagView)
        }

    }

    /**
     * Each activity gives at most one item, from its first VIDEO media entry. Activities without
     * one are dropped.
     */
    private fun setupCarousel(videoActivities: List<BPActivity>){
           val videoItems = videoActivities.mapNotNull { activity ->
                activity.properties.media?.firstOrNull { it.type == BPMediaItemType.VIDEO }?.let { media ->
                    VideoItem(
                        videoUrl = media.url,
                        actId = activity.properties.id
                    )
                }
            }
        binding?.carouselRecyclerView?.apply {
            setAdapter(VideoListAdapter(videoItems, viewLifecycleOwner))
            setInfinite(true)
            setFlat(false)
            set3DItem(true)
            setIntervalRatio(0.97f)
            setFlingXFactor(0.3)
            addScrollListener(this)
        }
    }

    /**
     * Expects the pair's first element to be a list of content items; any other shape ends in an
     * empty carousel.
     */
    private fun loadActivities(it: Pair<*, *>?) {
          viewLifecycleOwner.lifecycleScope.launch {
              // fetch the full activity for every listed item, skipping failed requests
              val activities =
                    (it?.first as? List<BPContentListItem?>)?.mapNotNull {
                        // The requests run one after another in list order. A null guid is sent as
                        // an empty string. A response that is not a BPSuccess holding a BPActivity
                        // drops the item.
                        return@mapNotNull (BPNetwork.instance.getActivityById(it?.guid ?:"") as? BPApiResponse.BPSuccess)?.data as? BPActivity
                }
              // Comparing with true also drops activities whose media list is null.
              val  videoActivities = (activities ?: emptyList()).filter { activity ->
                  activity.properties.media?.any { it.type == BPMediaItemType.VIDEO } == true
              }
              // the third video activity, when present, fills the header and footer
              videoActivities.getOrNull(2)?.let { headerActivity ->
                  headerActivity.properties.tags?.let { tags ->
                      addTagViews(tags)
                  }
                  // With fewer than three video activities, the header and footer keep their
                  // current content.
                  binding?.detailText?.text = headerActivity.properties.displayName
                  // HtmlCompat.fromHtml in legacy mode can add line breaks after paragraphs; trim
                  // strips whitespace at either end.
                  val spannedText= HtmlCompat.fromHtml(headerActivity.properties.description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                  binding?.footerText?.text = spannedText.trim()
              }
              // Runs even when no video activities were found, giving an empty carousel.
              setupCarousel(videoActivities)
        }

    }
}
