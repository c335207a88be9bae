/*
 * Runs a tip flow from the HighlightsData passed in the intent. The items go to
 * HighlightsViewModel, which also loads their bitmaps, and a ViewPager2 holds one page per tip.
 * Every page change calls showTip, which fills the title and text, saves the item through the view
 * model and lays the captured bitmap over the original view's screen position. Taps on the root or
 * the card call next, which either advances or logs the end and finishes; the icon calls close.
 * The ExoPlayers created for video pages are collected so onDestroy can release them.
 */
package co.lanvevio.lanvevio.ui.highlights

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.activity.HighlightsItem
import app.analytics.AppAnalytics
import app.navigation.PlayerCache
import app.ui.binding.HighlightsHighlightBinding
import highlights.HighlightsData
import highlights.HighlightsViewModel
import highlights.PagerHeightAdjuster

/**
 * Shows a flow of highlights over the screen that opened it. Each tip gives its title and text,
 * the captured image of the view it points at (in place, and as its page), or, for a "video" tip,
 * its video. A tap moves to the next tip and the last one ends the flow; every tip shown is marked
 * seen, and the close icon ends the flow early with all of its tips marked seen.
 */
class HighlightsActivity : BaseHighlightsActivity() {

    private val viewModel: HighlightsViewModel by viewModels()
    private lateinit var binding: HighlightsHighlightBinding
    private val pagerHeightAdjuster = PagerHeightAdjuster()
    /**
     * Holds every player created for a video page, so onDestroy can release each one.
     */
    private val players = mutableListOf<ExoPlayer>()

    /**
     * An empty key is logged when the view model has none.
     */
    private val eventKey: String get() = viewModel.getEventKey() ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HighlightsHighlightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        val data = intent.getParcelableExtra<HighlightsData>(EXTRA_HIGHLIGHTS_DATA)
        // Missing or empty data ends the activity at once, before anything else is set up.
        if (data == null || data.items.isEmpty()) {
            finish()
            return
        }
        viewModel.submitItems(data.items)
        // Starts loading the bitmaps that showTip and the image pages later read through
        // getBitmap. A null bitmap hides the in-place image.
        viewModel.loadBitmaps()

        binding.images.adapter = TipPageAdapter(data.items)
        pagerHeightAdjuster.setPager(binding.images)
        // ViewPager2 reports swipes and the currentItem changes made in next alike, so both go
        // through showTip.
        binding.images.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showTip(position)
            }
        })
        // Both the background and the card advance the flow; only the icon closes it early.
        binding.root.setOnClickListener { next() }
        binding.card.setOnClickListener { next() }
        binding.icon.setOnClickListener { close() }

        // Logged only on a fresh start, not when the activity is recreated with saved state.
        if (savedInstanceState == null) AppAnalytics.logHighlightFlowStarted(eventKey)
        // Shows the page that is current now without waiting for a page change.
        showTip(binding.images.currentItem)
    }

    override fun onDestroy() {
        // Releases each player's resources; clearing the list then drops the references.
        players.forEach { it.release() }
        players.clear()
        // Detaches the adjuster from the pager before the activity goes.
        pagerHeightAdjuster.setPager(null)
        super.onDestroy()
    }

    private fun showTip(position: Int) {
        val item = viewModel.getItem(position)
        binding.title.text = item.title
        binding.text.text = item.text
        // Saves each tip as it is shown, including a tip shown again after paging back.
        viewModel.saveItem(item)
        showInPlace(item)
    }

    /** Puts the captured image of the tip's view where that view is on the screen. */
    private fun showInPlace(item: HighlightsItem) {
        val bitmap = viewModel.getBitmap(item)
        val rect = item.clipData?.rect
        // Without a bitmap or a clip rect there is nothing to place, so the previous tip's image
        // is hidden.
        if (bitmap == null || rect == null) {
            binding.image.visibility = View.GONE
            return
        }
        binding.image.setImageBitmap(bitmap)
        // The image is sized to the captured view's rect, so a rect of 200 by 80 pixels gives a
        // 200 by 80 image.
        binding.image.layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height())
        binding.image.visibility = View.VISIBLE
        // Waits for layout so the root's screen position is known, then shifts the screen-based
        // rect by that origin to get coordinates inside the root. For example, with the root at
        // screen (0, 60), a rect at left 300 and top 500 gives x 300 and y 440.
        binding.root.doOnLayout { root ->
            val origin = IntArray(2)
            root.getLocationOnScreen(origin)
            binding.image.x = (rect.left - origin[0]).toFloat()
            binding.image.y = (rect.top - origin[1]).toFloat()
        }
    }

    private fun next() {
        val position = binding.images.currentItem
        // For example, with 3 tips, pages 0 and 1 advance and page 2 ends the flow.
        if (position < viewModel.listItems.lastIndex) {
            binding.images.currentItem = position + 1
        } else {
            AppAnalytics.logHighlightFlowEnded(eventKey)
            finish()
        }
    }

    private fun close() {
        // Logs the page the user closed on, then saves every item, whether it was shown or not.
        AppAnalytics.logHighlightScreenClosed(eventKey, binding.images.currentItem)
        viewModel.listItems.forEach { viewModel.saveItem(it) }
        finish()
    }

    /** A page per tip: the video of a "video" tip, else the captured image of its view. */
    private inner class TipPageAdapter(private val items: List<HighlightsItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        /**
         * Returns view type 1 for video tips and 0 for all others.
         */
        override fun getItemViewType(position: Int) = if (items[position].type == "video") 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // adjustViewBounds keeps the image's aspect ratio within the page.
            val view: View = if (viewType == 1) PlayerView(parent.context) else ImageView(parent.context).apply {
                adjustViewBounds = true
            }
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            when (val view = holder.itemView) {
                is PlayerView -> if (view.tag != item.url && !item.url.isNullOrEmpty()) {
                    // A recycled PlayerView reuses its player. A new player loops, plays muted and
                    // is recorded for release.
                    val player = view.player as? ExoPlayer ?: ExoPlayer.Builder(view.context).build().also {
                        players += it
                        it.repeatMode = Player.REPEAT_MODE_ALL
                        it.volume = 0f
                        view.player = it
                    }
                    view.tag = item.url
                    // playWhenReady makes the player start as soon as it is ready.
                    PlayerCache.playVideo(player, view.context, Uri.parse(item.url))
                    player.playWhenReady = true
                }
                is ImageView -> view.setImageBitmap(viewModel.getBitmap(item))
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the HighlightsData.
         */
        const val EXTRA_HIGHLIGHTS_DATA = "extra_key_highlights_data"
    }
}
