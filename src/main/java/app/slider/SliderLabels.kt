package app.slider

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.navigation.valueToFraction
import app.ui.showSubhead
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Default outer padding for labelPosition, also returned by getOuterPadding.
 */
private val outerPadding = 10.dp
private val innerPadding = 8.dp
private val labelSpacing = 4.dp

@Composable
fun SliderLabel(
    size: IntSize,
    value: Float,
    valueRange: ClosedRange<Float>,
    density: Density,
    text: String
) {
    // Starts at zero, so the first placement uses a zero-sized label until onGloballyPositioned
    // reports the measured size and the offset is computed again.
    var textSize by remember { mutableStateOf(IntSize.Zero) }

    showSubhead(
        text = text,
        size = TextAlign.Center,
        modifier = Modifier
            .onGloballyPositioned { coordinates -> textSize = coordinates.size }
            .offset {
                // The lambda form of offset reads textSize during placement, so a new measured
                // size moves the label without rebuilding the text.
                labelPosition(
                    size = size,
                    value = value,
                    valueRange = valueRange,
                    density = density,
                    labelSize = textSize
                )
            }
    )
}

// Centers the label horizontally on the thumb and places it above the track.
fun labelPosition(
    size: IntSize,
    value: Float,
    valueRange: ClosedRange<Float>,
    density: Density,
    labelSize: IntSize,
    centerPaddingFactor: Float = 0.6f,
    outerPadding: Dp = app.slider.outerPadding,
    labelSpacing: Dp = app.slider.labelSpacing
): IntOffset {
    val valueFraction = valueToFraction(value, valueRange)
    // Horizontal thumb position in pixels, as a share of the full slider width.
    val x = (size.width * valueFraction).toInt()
    // Example: height 100 px, factor 0.6, density 2, label height 30 px gives 60 - 20 - 30 - 8 = 2
    // px from the top.
    val y =
        (size.height * centerPaddingFactor).toInt() - with(density) { outerPadding.roundToPx() } - labelSize.height - with(density) {
            labelSpacing.roundToPx()
        }
    // Subtracting half the label width centers the label on the thumb's x.
    return IntOffset(
        x - labelSize.width / 2,
        y
    )
}

fun formatValue(value: Float): String {
    // Values within 0.001 of a whole number print without decimals: 2.0004f gives "2", while 2.5f
    // gives "2.5".
    return if (abs(value - value.roundToInt()) < 0.001f) {
        value.roundToInt().toString()
    } else {
        value.toString()
    }
}

fun getOuterPadding() = outerPadding

fun getInnerPadding() = innerPadding
