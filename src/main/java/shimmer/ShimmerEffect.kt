/*
 * Paints a diagonal gradient band over a node's content. Its position comes from an animated
 * progress value that is read while drawing, so a new value only redraws the node.
 */
package shimmer

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Draws the content, then a light band at the sweep's current [progress] (0 to 1). */
class ShimmerEffect(private val progress: State<Float>, private val highlight: Color) {

    fun ContentDrawScope.draw(area: ShimmerArea) {
        drawContent()
        val band = area.bandWidthPx
        // The band starts one band width left of the node and ends one band width past its right
        // edge, so it enters and leaves fully. With width 300 and band 100, progress 0 gives x
        // -100, 0.5 gives 150 and 1 gives 400.
        val x = -band + (area.bounds.width + 2 * band) * progress.value
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(Color.Transparent, highlight, Color.Transparent),
                start = Offset(x, 0f),
                end = Offset(x + band, area.bandHeight.toPx())
            )
        )
    }
}
