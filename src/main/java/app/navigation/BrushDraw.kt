package app.navigation

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws behind the content. The brush is rebuilt on every draw pass from the current size, so it
 * always matches the area.
 */
fun Modifier.drawBrushBehind(brush: (Size) -> Brush): Modifier =
        this.drawBehind { drawBrush(brush, this) }

// Fills the whole draw area with the brush built for its size.
private fun drawBrush(brush: (Size) -> Brush, scope: DrawScope) {
    scope.drawRect(brush = brush(scope.size), topLeft = Offset.Zero, size = scope.size)
}
