/*
 * Builds the attach-media view tree in code and exposes each view as a property the screen reads
 * directly. The constructor creates every view, and root then nests them: a vertical column holds
 * the top bar, the selection panel and the weighted grid area. Over that column sit the overlay
 * frame, the large-item panel and the camera choice, all full-size and initially gone. Slot
 * children get resource ids, which are the only handle on them because SlotBinding exposes just
 * its container. inflate is the only way to build one, since the constructor is private.
 */
package databinding

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lanvevio.lanvevio.R

/**
 * The views of the attach-media screen, built in code: a bar (close, switch to camera, next), the
 * six selection slots (the cover and rows A to E), the gallery grid with its empty text, the
 * overlay frame, the panel that shows one item large, and the camera choice.
 */
class ActivityAttachMediaBinding private constructor(context: Context) {

    /** One selection slot: its thumbnail (frameIV), the remove button (photoIV) and the video mark (iconV). */
    class SlotBinding(context: Context, withVideoViews: Boolean) {
        /**
         * Children stack in the order they are added: the thumbnail fills the bottom, the remove
         * button sits top-right and the play mark is centred above. The video-only views are added
         * later and draw over all of these.
         */
        val container: FrameLayout = FrameLayout(context).apply {
            addView(ImageView(context).apply { id = R.id.frameIV; scaleType = ImageView.ScaleType.CENTER_CROP }, matchParent())
            addView(ImageView(context).apply { id = R.id.photoIV; setImageResource(android.R.drawable.ic_delete) }, wrap(Gravity.END or Gravity.TOP))
            addView(ImageView(context).apply { id = R.id.iconV; setImageResource(android.R.drawable.ic_media_play); visibility = View.GONE }, wrap(Gravity.CENTER))
            // Only rows A to E pass true. The cover slot never gets the order, duration-edit and
            // frame views, so looking up those ids inside it finds nothing.
            if (withVideoViews) {
                addView(FrameLayout(context).apply { id = R.id.orderSegContainer; visibility = View.GONE }, matchParent())
                addView(ImageView(context).apply { id = R.id.durationEditBtn; setImageResource(android.R.drawable.ic_menu_edit); visibility = View.GONE }, wrap(Gravity.START or Gravity.BOTTOM))
                // The color, duration text and indicator views are added without layout params, so
                // they take the FrameLayout defaults inside this container.
                addView(FrameLayout(context).apply {
                    id = R.id.frameContainer
                    visibility = View.GONE
                    addView(FrameLayout(context).apply { id = R.id.colorContainer })
                    addView(TextView(context).apply { id = R.id.durationText })
                    addView(View(context).apply { id = R.id.durationIndicator })
                }, wrap(Gravity.END or Gravity.BOTTOM))
            }
        }
    }

    /** The selection: the cover slot, rows A to E, the clear label and the cover and too-long marks. */
    class SelectionBinding(context: Context) {
        /**
         * The cover slot stays private; callers reach it only through contentLayout, which is its
         * container.
         */
        private val cover = SlotBinding(context, false)
        /**
         * This is a different view from the outer class's contentLayout, which is the large-item
         * panel.
         */
        val contentLayout: FrameLayout = cover.container
        val rowA = SlotBinding(context, true)
        val rowB = SlotBinding(context, true)
        val rowC = SlotBinding(context, true)
        val rowD = SlotBinding(context, true)
        val rowE = SlotBinding(context, true)
        val orderLabel = TextView(context).apply { setText(R.string.clear_text_end_icon_content_description) }
        val tvCoverSelected = TextView(context).apply { visibility = View.GONE }
        val vSelectedBg = View(context).apply { visibility = View.GONE }
        val ivVideoToLong = ImageView(context).apply { setImageResource(android.R.drawable.ic_dialog_alert); visibility = View.GONE }

        /**
         * Three stacked parts: a 160 dp cover area, a row of five slots each 64 dp tall, and a
         * bottom line with the label and the too-long mark.
         */
        val root: LinearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply {
                // vSelectedBg is added first so it draws behind the cover, and tvCoverSelected is
                // added last so it sits on top at the top-left.
                addView(vSelectedBg, matchParent())
                addView(contentLayout, matchParent())
                addView(tvCoverSelected, wrap(Gravity.TOP or Gravity.START))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 160)))
            addView(LinearLayout(context).apply {
                listOf(rowA, rowB, rowC, rowD, rowE).forEach {
                    // A width of 0 with weight 1 splits the row evenly, so on a row 360 dp wide
                    // each slot gets 72 dp.
                    addView(it.container, LinearLayout.LayoutParams(0, dp(context, 64), 1f))
                }
            })
            addView(LinearLayout(context).apply {
                addView(orderLabel)
                addView(ivVideoToLong)
            })
        }
    }

    val toolbar = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
    val switchBtn = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_camera) }
    val nextButton = TextView(context).apply { setText(R.string.done) }
    /**
     * emptyState holds the selection panel; the grid's empty text is emptyView below.
     */
    val emptyState = SelectionBinding(context)
    /**
     * The grid lays out its items four to a row.
     */
    val recyclerView = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 4) }
    val emptyView = TextView(context).apply { visibility = View.GONE }
    val frameContainer = FrameLayout(context).apply { visibility = View.GONE }
    /**
     * The large-item panel holds one full-size child that can be reached only through the
     * panelContainer id.
     */
    val contentLayout = FrameLayout(context).apply {
        visibility = View.GONE
        addView(FrameLayout(context).apply { id = R.id.panelContainer }, matchParent())
    }
    val cameraImageContainer = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_camera) }
    val cameraVideoContainer = ImageView(context).apply { setImageResource(android.R.drawable.presence_video_online) }
    /**
     * Centres the photo and video camera icons side by side; the row stays hidden until shown.
     */
    val clCaptureVideoPhotoLayout = LinearLayout(context).apply {
        visibility = View.GONE
        gravity = Gravity.CENTER
        addView(cameraImageContainer)
        addView(cameraVideoContainer)
    }

    /**
     * Children of this FrameLayout draw in add order, so the camera choice, added last, covers the
     * panel, the overlay frame and the main column whenever it is visible.
     */
    val root: FrameLayout = FrameLayout(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The weighted spacer pushes switchBtn and nextButton to the right end and leaves
            // toolbar on the left.
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(toolbar)
                addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
                addView(switchBtn)
                addView(nextButton)
            })
            addView(emptyState.root)
            // A height of 0 with weight 1 gives the grid area all the height left after the bar
            // and the selection panel.
            addView(FrameLayout(context).apply {
                addView(recyclerView, matchParent())
                addView(emptyView, wrap(Gravity.CENTER))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }, matchParent())
        addView(frameContainer, matchParent())
        addView(contentLayout, matchParent())
        addView(clCaptureVideoPhotoLayout, matchParent())
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityAttachMediaBinding(inflater.context)

        private fun matchParent() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        private fun wrap(gravity: Int) =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)

        /**
         * Converts dp to pixels by truncating: at density 2.625, 64 dp gives 168 px, and at 1.33
         * it gives 85.12, which becomes 85.
         */
        private fun dp(context: Context, value: Int) = (value * context.resources.displayMetrics.density).toInt()
    }
}
