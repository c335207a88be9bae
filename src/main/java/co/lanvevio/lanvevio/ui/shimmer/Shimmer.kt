/*
 * Chains a ShimmerElement onto the modifier, built from the current ShimmerTheme's size and
 * effect.
 */
package co.lanvevio.lanvevio.ui.shimmer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import shimmer.ShimmerArea
import shimmer.ShimmerTheme

@Composable
fun Modifier.shimmer(): Modifier {
    val localTheme = ShimmerTheme.current()
    val density = LocalDensity.current
    val w = with(density) { localTheme.size().width.toPx() }
    val h = localTheme.size().height
    // The area is kept across recompositions and rebuilt only when the width or height changes.
    val area = remember(w, h) {
        ShimmerArea(w, h)
    }
    return this then ShimmerElement(
        area = area,
        effect = localTheme.effect()
    )
}
