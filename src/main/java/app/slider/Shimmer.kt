/*
 * Draws a fixed-height placeholder bar that is clipped to a shape and filled with a color, with a
 * shimmer effect added only when enabled.
 */
package app.slider

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import co.lanvevio.lanvevio.ui.shimmer.shimmer

@Composable
fun ShimmerBox(
    modifier: Modifier = Modifier,
    fraction: Float = 1f,
    enabled: Boolean,
    color: Color,
    height: Dp,
    shape: Shape
) {
    // Clipping comes before the background and the shimmer, so both draw inside the shape. A
    // fraction of 0.5f takes half the available width.
    Box(
        modifier = modifier
            .fillMaxWidth(fraction)
            .height(height)
            .clip(shape)
            .background(color)
            .then(if (enabled) Modifier.shimmer() else Modifier)
    )
}
