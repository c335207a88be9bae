/*
 * Draws one circle filled with the theme colour of an AvatarStrokeStyle and can add a ring.
 * highlight and unhighlight switch the ring on and off and keep the colour.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.gating.AppUtils
import avatar.AvatarStrokeStyle

/**
 * A round swatch of one pod colour, filled with the colour's theme tint. A stroke width above 0
 * draws a ring in the same colour around a lighter fill.
 */
open class PodColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var color: AvatarStrokeStyle? = null
        private set

    /**
     * Measured in pixels, and 0 draws no ring.
     */
    private var strokeWidth = 0

    fun setColor(color: AvatarStrokeStyle?) = setColor(color, 0)

    fun setColor(color: AvatarStrokeStyle?, strokeWidth: Int) {
        this.color = color
        this.strokeWidth = strokeWidth
        invalidate()
    }

    fun setPodColor(color: AvatarStrokeStyle?) = setColor(color)

    fun getPodColor(): AvatarStrokeStyle? = color

    /** The swatch under the finger in the colour picker (LayoutPodColorsView) gets a ring. */
    fun highlight() = setColor(color, (3 * resources.displayMetrics.density).toInt())

    fun unhighlight() = setColor(color, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The circle fits the shorter side, centred. A view not yet laid out has radius 0 and
        // draws nothing.
        val radius = minOf(width, height) / 2f
        if (radius <= 0f) return
        // Setting the colour also resets any alpha that an earlier draw lowered.
        paint.color = AppUtils.getThemeColor(context, color)
        if (strokeWidth > 0) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            // A stroke is centred on its path, so subtracting half the width keeps the ring inside
            // the view. With radius 12 and width 6 the ring spans 6 to 12 px, and the fill below
            // ends at 6.
            canvas.drawCircle(width / 2f, height / 2f, radius - strokeWidth / 2f, paint)
            // Lowered only after the ring is drawn, so only the fill is translucent.
            paint.alpha = 0x66
        }
        paint.style = Paint.Style.FILL
        canvas.drawCircle(width / 2f, height / 2f, radius - strokeWidth, paint)
    }
}
