/*
 * Resizes a ViewPager2 to fit its visible page, blending toward the next page's height as the user
 * swipes. setPager moves the page callback onto the new pager. That callback calls adjustHeight on
 * every scroll step. adjustHeight finds the pager's inner layout manager, measures the current and
 * next pages at their laid-out width with no height limit, and writes the result into the pager's
 * layout params.
 */
package highlights

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class PagerHeightAdjuster() {

    private val pageCallback = PageScrollListener()
    private var pager: ViewPager2? = null

    private inner class PageScrollListener() : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            adjustHeight(position, positionOffset)
        }
    }

    private fun findLinearLayoutManager(): LinearLayoutManager? {
        // ViewPager2 keeps its RecyclerView as its first child; without a RecyclerView using a
        // LinearLayoutManager, null comes back and the height is left alone.
        val recyclerView = pager?.getChildAt(0) as? RecyclerView
        return recyclerView?.layoutManager as? LinearLayoutManager
    }

    private fun measureHeight(view: View): Int {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets the page report its full content height rather than being
        // clipped to the pager's current height.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        return view.measuredHeight
    }

    fun adjustHeight(position: Int, positionOffset: Float = 0f): LinearLayoutManager? {
        val layoutManager = findLinearLayoutManager()
        val view = if (layoutManager != null) {
            layoutManager.findViewByPosition(position)
        } else {
            null
        }
        val nextView = if (layoutManager != null) {
            layoutManager.findViewByPosition(position + 1)
        } else {
            null
        }
        if (view != null) {
            // Adjust viewpager height
            pager?.let {
                val height = measureHeight(view)
                val layoutParams = it.layoutParams
                // When the next page is not laid out, as on the last page, the current page's
                // height is used alone.
                layoutParams.height = nextView?.let {
                    // Interpolate between the current and the next page height
                    val nextPageHeight = measureHeight(nextView)
                    // Example: a current height of 400px, a next height of 600px and an offset of
                    // 0.25 give 400 + 50 = 450px.
                    height + ((nextPageHeight - height) * positionOffset).toInt()
                } ?: height
                it.layoutParams = layoutParams
                it.invalidate()
            }
        }

        // The layout manager is returned even when no view was found at the position.
        return layoutManager
    }

    fun setPager(pager: ViewPager2?) {
        // Setting the same pager again changes nothing, so the callback is never registered twice;
        // passing null only unregisters it from the old pager.
        if (this.pager != pager) {
            this.pager?.unregisterOnPageChangeCallback(pageCallback)
            this.pager = pager
            pager?.let {
                it.registerOnPageChangeCallback(pageCallback)
            }
        }
    }
}
