/*
 * Compose modifier element that carries a ShimmerArea and a ShimmerEffect to a ShimmerNode. create
 * builds the node once, and update copies both values onto the node that already exists.
 */
package co.lanvevio.lanvevio.ui.shimmer

import androidx.compose.ui.node.ModifierNodeElement
import shimmer.ShimmerArea
import shimmer.ShimmerEffect

internal class ShimmerElement(
    private val area: ShimmerArea,
    private val effect: ShimmerEffect,
) : ModifierNodeElement<ShimmerNode>() {
    override fun create(): ShimmerNode {
        return ShimmerNode(area, effect)
    }

    override fun update(node: ShimmerNode) {
        node.area = area
        node.effect = effect
    }

    /**
     * Compose compares elements with equals. When area and effect both match, update is skipped
     * and the node keeps its current values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShimmerElement) return false

        if (area != other.area) return false
        if (effect != other.effect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = area.hashCode()
        result = 31 * result + effect.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShimmerElement(area=$area, effect=$effect)"
    }
}
