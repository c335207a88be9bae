/*
 * Modifier node that records its layout's position in the shared ShimmerArea and draws by handing
 * that area to the current ShimmerEffect. ShimmerElement.update may replace both fields.
 */
package co.lanvevio.lanvevio.ui.shimmer

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import shimmer.ShimmerArea
import shimmer.ShimmerEffect
import app.navigation.ViewUtils

internal class ShimmerNode(
    var area: ShimmerArea,
    var effect: ShimmerEffect
) : Modifier.Node(), DrawModifierNode, GlobalPositionAwareModifierNode {
    /**
     * Each new global position is converted to a rect and stored in the area.
     */
    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        val rect = ViewUtils.toRect(coordinates)
        area.setRect(rect)
    }

    override fun ContentDrawScope.draw() {
        with(effect) {
            draw(area)
        }
    }


}
