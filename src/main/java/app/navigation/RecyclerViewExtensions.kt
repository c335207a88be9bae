/*
 * RecyclerView helpers for spacing, scroll timing, first-visible-item tracking, smooth scrolling
 * and swipe deletion. doAfterScroll is the shared waiting step: it runs work at once when the list
 * is idle, or registers a one-shot listener. scrollToPositionWithCallback calls it from its
 * scroller's onStop, so its callback also waits for idle. The first-visible-item listener keeps
 * its last reported position inside the listener object. The builders that return a listener or an
 * ItemTouchHelper do not register it, so the caller adds the listener or attaches the helper.
 */
package app.navigation

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import callbacks.UiCallback
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.extentions.NotifyingLinearLayoutManager

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelTouchCallback

/**
 * Spacing goes only under the last adapter item. The decoration is returned so the caller can
 * remove it later.
 */
fun RecyclerView.addBottomSpacing(spacingPx: Int): RecyclerView.ItemDecoration {
    val itemDecoration =  object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With 10 items, only the view at adapter position 9 gets spacingPx below it, and
            // every other item keeps its offsets unchanged.
            if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = spacingPx
            }
        }
    }
    addItemDecoration(itemDecoration)
    return itemDecoration
}

/**
 * Runs block at once if the list is idle; otherwise it runs once the scroll state next becomes
 * idle.
 */
fun RecyclerView.doAfterScroll(block: () -> Unit) {
    // A fresh listener is built for each call, so several pending blocks each wait for the idle
    // state on their own.
    fun RecyclerView.idleListener(): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posted so block runs after the current scroll callback returns.
                    this@doAfterScroll.post {
                        block()
                        // The listener removes itself after running block, so later idle states do
                        // not run block again.
                        removeOnScrollListener(this)
                    }
                }
            }
        }
    // When the list is already idle, block runs synchronously in the caller and no listener is
    // registered.
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) block()
    else addOnScrollListener(idleListener())
}

/**
 * creates a scroll listener, which invokes a callback when a new item appears as the first item in
 * the view. The listener is not added to the view.
 * @param minThreshold Defines the minimum visibility threshold required for an item to be
 * considered the first visible item. This value ranges from 0 to 1, where:
 *   - 0 means the item is detected as soon as it starts appearing
 *   - 1 means the item must be completely visible
 * @param onFirstVisibleItem a callback method invoked with the position of the new first item.
 * @return returns the created [RecyclerView.OnScrollListener].
 */
fun RecyclerView.addFirstVisibleItemListener(
    minThreshold: Float,
    onFirstVisibleItem: (Int) -> Unit
): RecyclerView.OnScrollListener {
    // Throws IllegalStateException when the listener is created if the layout manager is not a
    // LinearLayoutManager.
    val layoutManager =
        (layoutManager as? LinearLayoutManager)
            ?: error("Requires LinearLayoutManager")

    // The object keeps the last reported position as state, so every list it is added to shares
    // that one position.
    val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // The last reported position. It starts at -1, so the first valid position always
            // fires the callback.
            var firstVisibleItemPosition = -1

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // Rechecking on idle catches the resting position once a fling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) checkCurrentPosition()
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Each scroll step rechecks, so changes are reported while the list is still
                // moving.
                checkCurrentPosition()
            }

            private fun checkCurrentPosition() {
                // This local shadows the field of the same name, and the field is reached through
                // this. below.
                val firstVisibleItemPosition =
                    when {
                        // When the list cannot scroll further right, the threshold is skipped.
                        !canScrollHorizontally(1) -> (layoutManager.getItemCount() - 1)
                        // This may be -1 when no item is fully visible, for example when every
                        // child is wider than the viewport, and -1 is dropped below.
                        minThreshold >= 1f -> layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Any partial visibility counts here, so a child with a single pixel
                        // showing qualifies.
                        minThreshold <= 0f -> layoutManager.findFirstVisibleItemPosition()
                        else -> {
                            // Each child's visible share of the padded viewport. For example, 300
                            // of 400 px visible gives 0.75, which passes a 0.5 threshold.
                            val leftBound = paddingLeft
                            // The viewport runs from paddingLeft to width minus paddingRight, so
                            // content under the padding counts as hidden.
                            val rightBound = width - paddingRight
                            var firstVisibleItem: Int? = null
                            // Children are checked in child order, and the first one that meets
                            // the threshold wins.
                            for (i in 0 until childCount) {
                                val childView = getChildAt(i) ?: continue
                                val adapterPosition =
                                    layoutManager.getPosition(childView)
                                // A child lying wholly outside the viewport gives a negative
                                // width, which is clamped to 0 next.
                                val visibleWidth =
                                    minOf(rightBound, childView.right) -
                                            maxOf(leftBound, childView.left)
                                val coveredRatio =
                                    visibleWidth.coerceAtLeast(0) / childView.width.toFloat()
                                // Because the first qualifying child wins, a partly hidden leading
                                // child that falls below the threshold passes the turn to the next
                                // child.
                                if (coveredRatio >= minThreshold) {
                                    firstVisibleItem = adapterPosition
                                    break
                                }
                            }
                            // This is -1 when no child qualifies; -1 is never passed to the
                            // callback.
                            firstVisibleItem ?: -1
                        }
                    }
                // Only real changes are reported, so repeated scroll events on the same item don't
                // fire again.
                if (
                    firstVisibleItemPosition != -1 &&
                    firstVisibleItemPosition != this.firstVisibleItemPosition
                ) {
                    // The position is stored before the callback runs, so it already counts as
                    // reported if the callback causes another check.
                    this.firstVisibleItemPosition = firstVisibleItemPosition
                    onFirstVisibleItem(firstVisibleItemPosition)
                }
            }
        }
    return scrollListener
}

/**
 * offset is returned from both scroller overrides. callback runs through doAfterScroll from onStop(),
 * so only once the list is idle.
 */
fun RecyclerView.scrollToPositionWithCallback(
    pos: Int,
    offset: Int = -1,
    callback: UiCallback? = null
) {
    val scroller =
        object : LinearSmoothScroller(context) {
            // The default -1 equals LinearSmoothScroller.SNAP_TO_START, which aligns the target's
            // start with the list's start. A value of 1 snaps to the end, and 0 scrolls only as
            // far as needed.
            override fun getHorizontalSnapPreference() = offset
            override fun getVerticalSnapPreference() = offset

            override fun onStop() {
                super.onStop()
                this@scrollToPositionWithCallback.doAfterScroll { callback?.invoke() }
            }
        }

    // startSmoothScroll requires a target position, so the target is set first.
    scroller.setTargetPosition(pos)
    // Without a layout manager nothing scrolls and callback never runs.
    layoutManager?.startSmoothScroll(scroller)
}

fun RecyclerView.setNotifyingLayoutManager(
    orientation: Int,
    callback: UiCallback?
) {
    // The callback's invoke is handed over as a function reference, or null when no callback is
    // given.
    layoutManager = NotifyingLinearLayoutManager(context, orientation, callback?.let { it::invoke })
}

/**
 * Builds a swipe-left-to-delete helper for models of targetClass. The helper is returned without
 * being attached, so the caller must call attachToRecyclerView on this list.
 */
fun RecyclerView.attach(
    deleteListener: (position: Int) -> Unit,
    controller: EpoxyController,
    targetClass: Class<*>
): ItemTouchHelper {
    val swipeHandler =
        object : EpoxyModelTouchCallback<EpoxyModel<*>>(controller, targetClass as Class<EpoxyModel<*>>) {
            // Loaded once per handler. If it is null, the icon size falls back to 0 and nothing
            // visible is drawn.
            private val icon: Drawable? =
                ContextCompat.getDrawable(this@attach.context, R.drawable.ic_delete)

            // The callback only reports the position, and removing the item from the controller's
            // models is left to deleteListener.
            override fun onSwipeCompleted(model: EpoxyModel<*>, itemView: View?, position: Int, direction: Int) {
                deleteListener(position)
            }

            override fun onSwipeProgressChanged(
                model: EpoxyModel<*>,
                itemView: View,
                dX: Float,
                canvas: Canvas
            ) {
                val intrinsicWidth = icon?.intrinsicWidth ?: 0
                val intrinsicHeight = icon?.intrinsicHeight ?: 0
                // dX is scaled by the item width. For example, width 400 and dX -0.25 give a rect
                // from right-100 to right.
                val bgRect =
                    Rect((itemView.right + itemView.width * dX).toInt(), itemView.top, itemView.right, itemView.bottom)

                // For example, a right edge of 1080 and a 48 px icon put the icon between x 1032
                // and 1080, whatever the swipe distance.
                val xMarkLeft: Int = bgRect.right - intrinsicWidth
                // The icon sits at the right edge of the revealed area, centred vertically.
                val xMarkTop: Int = bgRect.top + (bgRect.height() - intrinsicHeight) / 2
                val xMarkRight: Int = bgRect.right
                val xMarkBottom: Int = xMarkTop + intrinsicHeight

                // The icon is drawn only while the swipe moves left.
                if (dX < 0) {
                    icon?.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom)
                    icon?.draw(canvas)
                }
            }

            // Dragging is disabled and only a left swipe is allowed, so right swipes never reach
            // onSwipeCompleted.
            override fun getMovementFlagsForModel(model: EpoxyModel<*>, position: Int): Int =
                ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
        }

    return ItemTouchHelper(swipeHandler)
}
