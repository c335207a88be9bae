package app.ui.filter

import android.view.View
import android.view.ViewGroup

object ViewTreeWalker {
    private val locationBuffer = IntArray(2)

    /**
     * Invokes [block] on every child of this view and, if [recursive], on all their descendants.
     */
    fun View.forEachDescendant(
        recursive: Boolean = true,
        block: Function1<View, Unit>,
    ) {
        // A plain View has no children, so block is never called. The receiver itself is never
        // passed to block.
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Pre-order: block runs on a child before any of that child's descendants.
                block(child)
                if (recursive) {
                    child.forEachDescendant(block = block)
                }
            }
        }
    }
}
