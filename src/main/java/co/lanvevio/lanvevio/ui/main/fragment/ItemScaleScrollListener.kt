/*
 * Recomputes the scale of every visible child on each scroll. The last reported position is
 * remembered, so an item is reported once each time it arrives at the middle rather than on every
 * scroll step.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Scales a horizontal list's items by their distance from the list's middle, from full size at the
 * middle down to minScale half a list away, and reports the item that comes to the middle.
 */
class ItemScaleScrollListener private constructor(
    private val minScale: Float,
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    private var selected = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val middle = recyclerView.width / 2f
        // A list that has not been laid out has zero width; returning here avoids dividing by zero
        // below.
        if (middle <= 0f) return
        var nearest: View? = null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val distance = abs(middle - (child.left + child.right) / 2f)
            // For example, a width of 400 gives a middle of 200. With minScale 0.8, a child
            // centred 100 px away gets 1 - 0.2 * 0.5 = 0.9, and one 200 px or more away is capped
            // at 0.8.
            val scale = 1f - (1f - minScale) * min(1f, distance / middle)
            child.scaleX = scale
            child.scaleY = scale
            if (nearest == null || distance < abs(middle - (nearest.left + nearest.right) / 2f)) nearest = child
        }
        val position = nearest?.let { recyclerView.getChildAdapterPosition(it) } ?: return
        // A child being removed can report NO_POSITION. Neither that nor a repeat of the last
        // position is reported.
        if (position != RecyclerView.NO_POSITION && position != selected) {
            selected = position
            onItemSelected(position)
        }
    }

    companion object {
        /**
         * Returns null for any other layout manager, so the caller must check the result before
         * adding it.
         */
        fun create(recyclerView: RecyclerView, minScale: Float, onItemSelected: (Int) -> Unit): RecyclerView.OnScrollListener? =
            if (recyclerView.layoutManager is LinearLayoutManager) ItemScaleScrollListener(minScale, onItemSelected) else null
    }
}
