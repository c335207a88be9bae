/*
 * Draws a slider's circular thumb with a soft drop shadow by reaching the platform canvas from a
 * Compose DrawScope. Callers give the centre in pixels, the radius in dp, which defaults to the
 * slider's outer padding, and the fill colour as a packed ARGB int.
 */
package app.navigation

import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.slider.getOuterPadding

/**
 * Draws the slider thumb (knob) on the given [DrawScope].
 *
 * @param x Horizontal center position in pixels.
 * @param y Vertical center position in pixels.
 * @param density Current density used for dp-to-px conversion.
 * @param thumbColor ARGB color for the thumb fill.
 * @param thumbRadiusDp Thumb radius in dp.
 */
internal fun DrawScope.drawSliderThumb(
    x: Float,
    y: Float,
    density: Density,
    @ColorInt thumbColor: Int,
    thumbRadiusDp: Float = getOuterPadding().value
) {
    // The radius is converted from dp here, so the same value gives the same physical size on
    // every screen density.
    val thumbRadiusPx = with(density) { thumbRadiusDp.dp.toPx() }

    // A new Paint is made on every call. Its shadow blur and offsets are raw pixels rather than
    // dp, so the shadow looks smaller on denser screens, and an alpha of 50 out of 255 makes it
    // about 20% opaque.
    drawIntoCanvas { canvas ->
        val paint = Paint().apply {
            isAntiAlias = true
            color = thumbColor
            // A shadow layer only takes effect on a software or nativeCanvas draw, which is why
            // this uses an Android Paint instead of the Compose drawCircle.
            setShadowLayer(
                8f,  // blur radius
                2f,  // dx
                2f,  // dy
                Color.argb(50, 0, 0, 0) // soft transparent black
            )
        }

        // The circle is centred on (x, y), so callers pass the thumb centre and not its top-left
        // corner.
        canvas.nativeCanvas.drawCircle(
            x,
            y,
            thumbRadiusPx,
            paint
        )
    }
}
