/*
 * Draws a horizontal slider on a Canvas and turns horizontal drags into values in valueRange,
 * passed through snapToStep. The thumb position lives in local state. It follows the value
 * parameter while idle, tracks the raw finger position during a drag, and settles on a step when
 * the finger lifts. An animated copy of that position drives the drawing of the track, the
 * gradient fill, the thumb and the label.
 */
package app.slider

import co.lanvevio.lanvevio.R
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.IntSize
import app.navigation.drawSliderThumb
import app.navigation.snapToStep
import app.navigation.valueToFraction

/**
 * value is only copied into local state. The caller must feed each onValueChange result back into
 * value, or the release turns isDragging off and the effect resets the thumb to the old value.
 */
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..100f,
    step: Float,
    trackColor: Color = Color.White,
    thumbColor: Int = Color.White.toArgb(),
    gradientColors: List<Color> = listOf(
        colorResource(R.color.slider_gradient_start),
        colorResource(R.color.slider_gradient_middle),
        colorResource(R.color.slider_gradient_end)
    )
) {
    // Holds the unsnapped position the thumb is drawn at; it diverges from value during a drag.
    var animatedPosition by remember { mutableFloatStateOf(value) }
    var isDragging by remember { mutableStateOf(false) }
    // Measured size in px, which is Zero until the first layout. Drag events are ignored while the
    // width is 0.
    var sliderSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current

    // Follow the external value only while the user is not dragging
    LaunchedEffect(value, isDragging) {
        if (!isDragging) {
            animatedPosition = value
        }
    }

    // The label shows the snapped value while the drawn thumb follows the unsnapped animatedValue,
    // so text moves in steps and the thumb moves smoothly.
    val position = snapToStep(animatedPosition, valueRange, step)

    // A zero-length tween while dragging makes the thumb follow the finger directly; after
    // release, jumps to a new value ease over 300 ms.
    val animatedValue by animateFloatAsState(
        targetValue = animatedPosition,
        animationSpec = tween(durationMillis = if (isDragging) 0 else 300)
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.padding_large))
            .height(dimensionResource(R.dimen.slider_height))
            .onSizeChanged { sliderSize = it }
            .pointerInput(Unit) {
                awaitEachGesture {
                    // Touching down sets isDragging even before any move. A tap without movement
                    // never reaches the drag lambda, so the thumb stays put and the release below
                    // reports the current position.
                    val down = awaitFirstDown()
                    isDragging = true
                    drag(down.id) { change ->
                        if (sliderSize.width > 0) {
                            // Touch x is divided by the measured width and clamped, so a finger
                            // dragged past either end pins to the range bounds.
                            val fraction = (change.position.x / sliderSize.width).coerceIn(0f, 1f)
                            // Maps the fraction linearly onto the range. With 0f..100f, a width of
                            // 400 px and x at 100 px, the fraction is 0.25, which gives 25f.
                            animatedPosition =
                                valueRange.start + fraction * (valueRange.endInclusive - valueRange.start)
                            // This fires on every move event, so the caller may receive the same
                            // value many times while the finger stays within one step.
                            onValueChange(snapToStep(animatedPosition, valueRange, step))
                        }
                        // Consuming each change keeps parent scrollables from also handling the
                        // horizontal drag.
                        change.consume()
                    }
                    // Cleared before the final snap so the LaunchedEffect may resync to the
                    // external value; the drag lambda has ended, so no more raw positions arrive.
                    isDragging = false
                    // Settles the thumb on a step once the finger lifts; during the drag it
                    // tracked the raw, unsnapped position.
                    animatedPosition = snapToStep(animatedPosition, valueRange, step)
                    onValueChange(snapToStep(animatedPosition, valueRange, step))
                }
            }
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Drawing reads animatedValue, not animatedPosition. When idle, the fill and thumb
            // glide to a new external value instead of jumping.
            val fraction = valueToFraction(animatedValue, valueRange)
            val filledWidth = sliderSize.width * fraction
            val trackHeight = with(density) { SliderTrackHeight.toPx() }
            // The track sits below the vertical middle, at 60% of the height; e.g. 50 px tall puts
            // the centre at 30 px.
            val centerY = sliderSize.height * 0.6f
            // Half the track height is both the offset above centerY and the corner radius, so the
            // track ends are fully round. For example, 4 dp at density 2 gives an 8 px track with
            // a 4 px radius.
            val halfHeight = trackHeight / 2
            val trackTop = centerY - halfHeight
            drawRoundRect(
                color = trackColor,
                topLeft = Offset(0f, trackTop),
                size = Size(sliderSize.width.toFloat(), trackHeight),
                cornerRadius = CornerRadius(halfHeight, halfHeight)
            )
            // A zero-width filled rect with rounded corners is skipped, so at the range start only
            // the base track is drawn.
            if (filledWidth > 0f) {
                // The gradient spans the full width, not just filledWidth, so the fill shows only
                // the colours up to the thumb. At 50% with three colours, only the start-to-middle
                // part appears.
                drawRoundRect(
                    brush = Brush.horizontalGradient(
                        colors = gradientColors,
                        startX = 0f,
                        endX = sliderSize.width.toFloat()
                    ),
                    topLeft = Offset(0f, trackTop),
                    size = Size(filledWidth, trackHeight),
                    cornerRadius = CornerRadius(halfHeight, halfHeight)
                )
            }
            // The thumb is drawn last, so it sits above both track layers.
            drawSliderThumb(filledWidth, centerY, density, thumbColor)
        }

        // SliderLabel receives the animated value and the formatted snapped position. It is
        // composed after the Canvas in the Box, so it draws above the track.
        SliderLabel(
            sliderSize,
            animatedValue,
            valueRange,
            density,
            formatValue(position)
        )
    }
}
