package app.scroll

import androidx.compose.foundation.relocation.findBringIntoViewParent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.unit.toSize

object BringIntoViewHelper {
    /**
     * A suspending method used to bring the view represented by the node into view.
     *
     * @param node the node for the view
     * @param rect (optional) a specific rect to focus on within the view represented by the node
     */
    @JvmStatic
    suspend fun bringIntoViewIfNeeded(node: DelegatableNode, rect: Rect? = null) {
        // Detached nodes have no layout coordinates to request, so return without scrolling.
        if (!node.node.isAttached) return

        val coordinates = node.requireLayoutCoordinates()

        // Find the nearest bring-into-view parent
        node.findBringIntoViewParent()?.let { parent ->
            parent.bringChildIntoView(coordinates) {
                // The lambda may run later. With no rect and detached coordinates, it yields null.
                rect ?: coordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect()
            }
        }
    }
}
