/*
 * Draws a range slider with two thumbs and keeps it in step with an external pair of values. Local
 * state copies the pair and is overwritten from it only while no drag is running. Each gesture
 * goes in order: touch down sets the dragging flag, the nearer thumb is chosen, and each move
 * updates that thumb and reports snapped values. On release the flag is cleared, both values are
 * snapped locally and reported once more. The canvas draws the thumbs from animated copies of the
 * local values, and the two labels show the snapped values.
 */
package unnamed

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
import kotlin.math.abs
import slider.drawThumb
import slider.normalize
import app.navigation.snapToStep
import sliderlabel.DrawSliderValue
import sliderlabel.SPACING_LARGE
import sliderlabel.formatSliderValue

/**
 * Custom Slider with 2 thumbs
 */
@Composable
fun Slider(
    value: Pair<Float, Float>,
    onValueChange: (Pair<Float, Float>) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedRange<Float> = 0f..100f,
    inactiveColor: Color = Color.Transparent,
    thumbColor: Int = Color.Transparent.toArgb(),
    colors: List<Color> = listOf(
        colorResource(R.color.white),
        colorResource(R.color.primary),
        colorResource(R.color.secondaryVariant)
    ),
    step: Float
) {
    // Despite the names, these hold values on the valueRange scale rather than 0..1, since the
    // drag writes newValue in range units; normalize is applied before any pixel position is
    // computed.
    var leftFraction by remember { mutableFloatStateOf(value.first) }
    var rightFraction by remember { mutableFloatStateOf(value.second) }
    // True from first touch until the drag ends; it blocks the sync from value and sets the
    // animation time to 0, so the thumb follows the finger without lag.
    var isDraggingState by remember { mutableStateOf(false) }
    // Thumb being dragged: 0 for the left one, 1 for the right one
    var currentIntValue by remember { mutableStateOf<Int?>(null) }
    // Measured after the padding, so this is the inner width that the canvas fills and that touch
    // positions are measured in.
    var sliderSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current

    // Keyed on isDraggingState too, so it also runs right after release; if the parent's pair then
    // differs from the snapped local values, the thumbs glide to the parent's pair.
    LaunchedEffect(value, isDraggingState) {
        // Follow the external value while the user is not dragging
        if (!isDraggingState) {
            leftFraction = value.first
            rightFraction = value.second
        }
    }

    // Values snapped to the step
    val leftValue = snapToStep(leftFraction, valueRange, step)
    // These feed only the labels; the canvas draws the unsnapped animated values, so during a drag
    // a thumb sits under the finger while its label shows the snapped number.
    val rightValue = snapToStep(rightFraction, valueRange, step)

    // tween(0) jumps straight to the target; once dragging stops the 300 ms tween makes the final
    // snap and outside changes glide.
    val animatedLeftFraction: Float by animateFloatAsState(
        targetValue = leftFraction,
        animationSpec = tween(if (isDraggingState) 0 else 300)
    )

    val animatedRightFraction: Float by animateFloatAsState(
        targetValue = rightFraction,
        animationSpec = tween(if (isDraggingState) 0 else 300)
    )


    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.slider_horizontal_padding))
            .height(dimensionResource(R.dimen.slider_height))
            .onSizeChanged { sliderSize = it }
            .pointerInput(Unit) {
                // Each loop pass handles one full touch: down, drag, release.
                awaitEachGesture {
                    val down = awaitFirstDown()
                    isDraggingState = true
                    // Pick the thumb closest to the touch point
                    if (sliderSize.width > 0) {
                        val leftThumbFraction = normalize(leftFraction, valueRange)
                        val rightThumbFraction = normalize(rightFraction, valueRange)
                        val leftThumbX = leftThumbFraction * sliderSize.width
                        val rightThumbX = rightThumbFraction * sliderSize.width
                        // On a tie, including both thumbs at the same spot, the left thumb is
                        // picked when the touch is left of them or they sit at the upper end;
                        // otherwise the right thumb is picked. If the
                        // width is still 0, the previous choice stays in place.
                        val leftDistance = abs(down.position.x - leftThumbX)
                        val rightDistance = abs(down.position.x - rightThumbX)
                        // Example: both thumbs at x 120 and right fraction below 1; a touch at 100
                        // picks the left thumb (0), a touch at 140 the right one (1).
                        currentIntValue = if (leftDistance < rightDistance || (leftDistance == rightDistance && (down.position.x < leftThumbX || rightThumbFraction >= 1f))) 0 else 1
                    }
                    // Follows only the pointer that went down and returns when it lifts or the
                    // drag is cancelled, after which the release steps below run.
                    drag(down.id) { change ->
                        if (sliderSize.width > 0) {
                            // Example: width 400 and touch x 100 give 0.25; with range 10..50 the
                            // value is 10 + 0.25 * 40 = 20. A touch at x -20 clamps to 0 and gives
                            // the range start.
                            val fraction = (change.position.x / sliderSize.width).coerceIn(0f, 1f)
                            val newValue = valueRange.start + fraction * (valueRange.endInclusive - valueRange.start)
                            // Thumbs cannot pass each other
                            if (currentIntValue == 0) {
                                // Example: right at 60 and the finger at 75 puts left at 60, so
                                // both thumbs meet and the active bar is no longer drawn.
                                leftFraction = newValue.coerceAtMost(rightFraction)
                            } else if (currentIntValue == 1) {
                                rightFraction = newValue.coerceAtLeast(leftFraction)
                            }
                            // Sends snapped values on every move while local state keeps the raw
                            // ones, so the thumb moves smoothly and the caller only sees step
                            // values.
                            onValueChange(
                                Pair(
                                    snapToStep(leftFraction, valueRange, step),
                                    snapToStep(rightFraction, valueRange, step)
                                )
                            )
                        }
                        // Every move is marked consumed, even while the width is 0, so other
                        // pointer handlers that check consumption ignore it.
                        change.consume()
                    }
                    // Cleared before the snap so that the recomposition after release uses the 300
                    // ms tween and the thumbs glide to their snapped spots.
                    isDraggingState = false
                    leftFraction = snapToStep(leftFraction, valueRange, step)
                    rightFraction = snapToStep(rightFraction, valueRange, step)
                    // On a plain tap with no movement, this is the only report, and the values
                    // stay where they were.
                    onValueChange(Pair(leftFraction, rightFraction))
                }
            }
    ) {

        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {
            // The track's centre line is at 60% of the height; lineYPlacement moves the bar's top
            // up by half its thickness so it is centred on that line.
            val strokeWidth = with(density) { SPACING_LARGE.toPx() }
            val heightOffset = size.height * 0.6f
            val leftThumbFraction = normalize(animatedLeftFraction, valueRange)
            val rightThumbFraction = normalize(animatedRightFraction, valueRange)
            val leftThumbOffset = leftThumbFraction * size.width
            val rightThumbOffset = rightThumbFraction * size.width
            val radius = strokeWidth / 2
            val lineYPlacement = heightOffset - radius

            drawRoundRect(
                color = inactiveColor,
                topLeft = Offset(0f, lineYPlacement),
                size = Size(size.width, strokeWidth),
                cornerRadius = CornerRadius(radius, radius)
            )

            // Draw the active range only when the right thumb is past the left one
            if (rightThumbOffset > leftThumbOffset) {
                // The gradient runs across the full width, not just the segment, so each color
                // stays fixed to a track position and the bar shows the part between the thumbs.
                drawRoundRect(
                    brush = Brush.horizontalGradient(colors = colors, startX = 0f, endX = sliderSize.width.toFloat()),
                    topLeft = Offset(leftThumbOffset, lineYPlacement),
                    size = Size(rightThumbOffset - leftThumbOffset, strokeWidth),
                    cornerRadius = CornerRadius(radius, radius)
                )
            }

            // Thumbs are drawn after the bars so they lie on top; the right one comes last and
            // covers the left when they overlap.
            drawThumb(leftThumbOffset, heightOffset, density, thumbColor)
            drawThumb(rightThumbOffset, heightOffset, density, thumbColor)
        }

        // Left value label
        DrawSliderValue(
            sliderSize,
            animatedLeftFraction,
            valueRange,
            density,
            formatSliderValue(leftValue)
        )

        // Right value label
        DrawSliderValue(
            sliderSize,
            animatedRightFraction,
            valueRange,
            density,
            formatSliderValue(rightValue)
        )

    }


}
