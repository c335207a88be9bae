/*
 * Sets per-item offsets in a grid RecyclerView so that columns are spacing pixels apart, while
 * outer edges and the first row get no offset. Each gap between two neighbours is split using
 * modifiedSpacing. A flag carried from one getItemOffsets call to the next marks the item that
 * follows a left-edge item.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.attach_media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    /**
     * Only a left-edge item sets this flag, and the next call reads it, so the middle-item branch
     * depends on calls arriving in left-to-right order.
     */
    private var afterLeftEdge = false
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val rvWidth = (parent.width.toFloat() - spacing.toFloat() * (spanCount - 1)) / spanCount
        val defaultWidth = parent.width / spanCount
        // Example: width 1000, spacing 10 and spanCount 3 give rvWidth 326.67, defaultWidth 333
        // and modifiedSpacing 7. Edge items get 7 and their neighbours get 10 - 7 = 3, so every
        // gap totals 10.
        val modifiedSpacing = defaultWidth - rvWidth.toInt()
        val position = (view.layoutParams as RecyclerView.LayoutParams).getAbsoluteAdapterPosition()
       if (position < spanCount) {
           outRect.top = 0
       } else {
           outRect.top = spacing
       }

        if (position % spanCount == 0) { // handle left edge
            outRect.left = 0
            outRect.right = modifiedSpacing
            afterLeftEdge = true
        } else if ((position + 1) % spanCount == 0) { // handle right edge
            afterLeftEdge = false
            outRect.right = 0
            outRect.left = modifiedSpacing
        } else if (afterLeftEdge) {
            afterLeftEdge = false
            // an item right after the left edge item needs to handle the middle spacing
            outRect.left = spacing - modifiedSpacing
            if ((position + 2) % spanCount == 0) { // is the item just before the right edge item?
                outRect.right = spacing - modifiedSpacing
            } else {
                outRect.right = spacing / 2
            }
        } else {
            if ((position + 2) % spanCount == 0) { // is the item just before the right edge item?
                afterLeftEdge = false
                outRect.left = spacing / 2
                outRect.right = spacing - modifiedSpacing
            } else {
                afterLeftEdge = false
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
        outRect.bottom = 0
    }
}
