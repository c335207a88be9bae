/*
 * A RecyclerView extension that registers a decoration adding bottom space to the last adapter
 * item only.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Adds [space] pixels below the last item, so a view laid over the list's bottom hides nothing. */
fun RecyclerView.addBottomSpace(space: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val last = (parent.adapter?.itemCount ?: 0) - 1
            // Offsets from several decorations are added together, so calling addBottomSpace twice
            // gives the last item twice the space.
            if (parent.getChildAdapterPosition(view) == last) outRect.bottom = space
        }
    })
}
