/*
 * Holds the slider's track-height constant and a spinner drawn as a gradient arc on a Canvas. The
 * spinner's rotation angle comes from an infinite transition, and the whole canvas is turned by
 * it.
 */
package app.slider

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Height of the slider's track. */
internal val SliderTrackHeight = 4.dp

/** A spinning ring drawn with a sweep of [colors]; [tag] names it for tests. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, tag: String, colors: List<Color>) {
    val transition = rememberInfiniteTransition(label = tag)
    // Linear easing over 1000 ms with Restart gives one full turn per second at constant speed.
    // The jump from 360 back to 0 looks the same on screen.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = tag
    )
    Canvas(modifier = modifier.testTag(tag).rotate(angle)) {
        // The stroke width is an eighth of the shorter side, so 48 px gives 6 px. The arc sweeps
        // 300 degrees, which leaves a 60-degree gap.
        val stroke = size.minDimension / 8
        drawArc(
            brush = Brush.sweepGradient(colors),
            startAngle = 0f,
            sweepAngle = 300f,
            useCenter = false,
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
    }
}
