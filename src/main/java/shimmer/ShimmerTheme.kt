/*
 * Supplies the shimmer's size and an effect driven by an endless linear animation from 0 to 1 over
 * 1200 ms that restarts each time. The private constructor and the companion's current() mean
 * every caller shares the one instance.
 */
package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** The app's shimmer: a 400 x 400 dp light band sweeping across every 1.2 s. */
class ShimmerTheme private constructor() {

    fun size(): DpSize = DpSize(400.dp, 400.dp)

    @Composable
    fun effect(): ShimmerEffect {
        val progress = rememberInfiniteTransition(label = "shimmer").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing)),
            label = "shimmer"
        )
        // Keyed on the animated state object, so the effect is made once and reads the changing
        // value at draw time instead of being rebuilt every frame.
        return remember(progress) { ShimmerEffect(progress, Color.White.copy(alpha = 0.4f)) }
    }

    companion object {
        private val DEFAULT = ShimmerTheme()

        fun current(): ShimmerTheme = DEFAULT
    }
}
