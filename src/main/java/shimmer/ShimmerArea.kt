/*
 * Holds one node's band size and its latest bounds. bounds starts as Rect.Zero and changes only
 * through setRect.
 */
package shimmer

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp

/**
 * What one shimmering node sweeps: the band's width in pixels and height, and the node's bounds
 * (set on each placement), across which the band travels.
 */
class ShimmerArea(val bandWidthPx: Float, val bandHeight: Dp) {

    var bounds: Rect = Rect.Zero
        private set

    fun setRect(rect: Rect) {
        bounds = rect
    }
}
