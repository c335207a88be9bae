/*
 * Arc progress view that draws each frame in two passes with the base class's inner paints. The
 * first pass draws a full arc in solid gray as a track. The second draws the arc up to
 * mInnerArcPercent with the current gradient. That gradient starts as a five-stop ramp and can be
 * swapped for a white pulse or a three-stop warning ramp. Whatever the base onDraw paints comes
 * last, on top of both arcs.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R

class DfuProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : ArcProgressView(context, attributeSet, defStyle) {

    private val color = ContextCompat.getColor(context, R.color.gray_2)

    private val gradColor0 = ContextCompat.getColor(context, R.color.dfu_color_grad_0)
    private val gradColor1 = ContextCompat.getColor(context, R.color.dfu_color_grad_1)
    private val gradColor2 = ContextCompat.getColor(context, R.color.dfu_color_grad_2)
    private val gradColor3 = ContextCompat.getColor(context, R.color.dfu_color_grad_3)
    private val gradColor4 = ContextCompat.getColor(context, R.color.dfu_color_grad_4)
    
    private val warnColor0 = ContextCompat.getColor(context, R.color.dfu_color_warn_0)
    private val warnColor1 = ContextCompat.getColor(context, R.color.dfu_color_warn_1)
    private val warnColor2 = ContextCompat.getColor(context, R.color.dfu_color_warn_2)
    
    private val pulseColor = ContextCompat.getColor(context, R.color.dfu_color_white)

    private val gradColors = intArrayOf(gradColor0, gradColor1, gradColor2, gradColor3, gradColor4)
    /**
     * Stops fall at 0, 210, 440, 570 and 1000 px along the vertical 0..1000 axis of the shaders
     * built from them. CLAMP keeps the end colors beyond that range.
     */
    private val gradPositions = floatArrayOf(0f, .21f, .44f, .57f, 1f)

    private val whiteColors = intArrayOf(pulseColor, pulseColor)
    private val whitePositions = floatArrayOf(0f, 1f)

    private val warnColors = intArrayOf(warnColor0, warnColor1, warnColor2)
    private val warnPositions = floatArrayOf(0f, .28f, 1f)
    private var currentShader: Shader = LinearGradient(
        0f, 0f, 0f, 1000f, gradColors, gradPositions, Shader.TileMode.CLAMP
    )

    /**
     * Zero-length gradient with the same color at both ends, so every pixel gets the gray whatever
     * its position.
     */
    private val solidShader: Shader = LinearGradient(
        0f, 0f, 0f, 0f, intArrayOf(color, color), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
    )

    /**
     * Only replaces the shader. The change shows on the next onDraw, which nothing here requests.
     */
    fun applyPulseGradient() {
        currentShader = LinearGradient(
            0f, 0f, 0f, 1000f, whiteColors, whitePositions, Shader.TileMode.CLAMP
        )
    }

    fun applyWarnGradient() {
        currentShader = LinearGradient(
            0f, 0f, 0f, 1000f, warnColors, warnPositions, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Both passes share the same paints, so each pass sets its shader right before it draws.
        paintInnerFill.shader = solidShader
        paintInnerStroke.shader = solidShader
        // The offset is half the difference of the stroke widths, e.g. outer 20 and inner 8 give
        // 6. Both passes use the same value so the progress arc lines up with the track.
        drawArcProgress(
            canvas,
            super.strokeInnerWidth,
            paintInnerStroke,
            paintInnerFill,
            (super.strokeOuterWidth - super.strokeInnerWidth) / 2,
            1f // full arc
        )

        paintInnerFill.shader = currentShader
        paintInnerStroke.shader = currentShader
        drawArcProgress(
            canvas,
            super.strokeInnerWidth,
            paintInnerStroke,
            paintInnerFill,
            (super.strokeOuterWidth - super.strokeInnerWidth) / 2,
            mInnerArcPercent
        )
        super.onDraw(canvas)
    }
}
