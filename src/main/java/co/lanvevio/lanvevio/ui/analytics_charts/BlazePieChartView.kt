/*
 * A custom View that draws a ring chart with Canvas arcs. setup() copies the slices and
 * invalidates, and onDraw lays the ring out in the largest square that fits, centred inside the
 * padding. Each slice starts where the previous one ended, beginning at the top, with a gradient
 * running diagonally across the ring's bounds.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A ring of slices, one per data set in order, each sweeping its percent of the circle and painted
 * in its gradient. The middle is left empty for the avatar.
 */
class BlazePieChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var slices: List<BlazePieChartDataSet> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    fun setup(dataCollection: BlazePieChartDataCollection) {
        slices = dataCollection.dataSet.toList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The square's side is the smaller content dimension; for example, 200 by 300 of content
        // gives 200.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val ring = size * RING_FRACTION
        paint.strokeWidth = ring
        // The stroke is centred on the arc path, so the oval is inset by half the ring width: a
        // side of 200 gives a 32 ring and an oval from 16 to 184 across.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + ring / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + ring / 2f
        bounds.set(left, top, left + size - ring, top + size - ring)
        var start = START_ANGLE
        for (slice in slices) {
            // Percent is a fraction clamped to 0..1, so 0.25 sweeps 90 degrees; slices that add up
            // to more than 1 wrap past the starting point.
            val sweep = slice.percent.coerceIn(0f, 1f) * 360f
            paint.shader = LinearGradient(
                bounds.left, bounds.top, bounds.right, bounds.bottom,
                slice.gradient1Color, slice.gradient2Color, Shader.TileMode.CLAMP
            )
            canvas.drawArc(bounds, start, sweep, false, paint)
            start += sweep
        }
        // Cleared so the paint, reused on every draw, does not keep the last slice's gradient.
        paint.shader = null
    }

    private companion object {
        const val RING_FRACTION = 0.16f
        const val START_ANGLE = -90f
    }
}
