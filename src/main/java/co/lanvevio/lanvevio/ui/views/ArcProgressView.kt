/*
 * Draws a gauge-style arc that opens at the bottom: an optional full-length outer track, then an
 * inner arc whose length follows mInnerArcPercent. Both arcs go through drawArcProgress, which
 * sizes a circle to the view and puts a filled dot on each end of the arc. setInnerArcPercent
 * stores the value and asks for a redraw. onDraw then picks the inner colour, shifting it toward
 * red below one half when colour animation is on.
 */
package co.lanvevio.lanvevio.ui.views

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R

abstract class ArcProgressView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    private val accentColor = ContextCompat.getColor(context, R.color.light_blue)
    private val startColor = ContextCompat.getColor(context, R.color.light_blue)
    private val endColor = ContextCompat.getColor(context, R.color.red)

    private val outerStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val colorEvaluator = ArgbEvaluator()

    protected var oval: RectF = RectF()
    protected var strokeOuterWidth: Float = resources.getDimension(R.dimen.arc_outer_size)
    protected var strokeInnerWidth: Float = resources.getDimension(R.dimen.arc_inner_size)

    protected var paintInnerStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    protected var paintInnerFill = Paint(Paint.ANTI_ALIAS_FLAG)

    protected var mInnerArcPercent = 1.0f

    private var showOuterArc = false
    private var animateColor = false

    init {
        // When the view is built in code with no attributes, both flags stay false. From XML, each
        // flag defaults to true if its attribute is absent.
        if (attrs != null) {
            val styledAttrs = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ArcProgressView,
                0, 0
            )

            try {
                showOuterArc = styledAttrs.getBoolean(R.styleable.ArcProgressView_show_outer_arc, true)
                animateColor = styledAttrs.getBoolean(R.styleable.ArcProgressView_animate_color, true)
            } finally {
                // In finally, so the TypedArray is recycled even if reading an attribute throws.
                styledAttrs.recycle()
            }
        }

        outerStrokePaint.color = ContextCompat.getColor(context, R.color.white_15)
        outerStrokePaint.style = Paint.Style.STROKE
        outerStrokePaint.strokeWidth = strokeOuterWidth

        outerFillPaint.color = ContextCompat.getColor(context, R.color.white_15)
        outerFillPaint.style = Paint.Style.FILL

        paintInnerStroke.color = accentColor
        paintInnerStroke.style = Paint.Style.STROKE
        paintInnerStroke.strokeWidth = strokeInnerWidth

        paintInnerFill.color = accentColor
        paintInnerFill.style = Paint.Style.FILL

    }

    /**
     * inset is the stroke width of this arc and is also the diameter of the end dots. padding
     * shrinks the circle on every side.
     */
    protected fun drawArcProgress(canvas: Canvas, inset: Float, paintStroke: Paint, paintFill: Paint, padding: Float, percent: Float) {
        // Below 1% nothing is drawn, not even the end dots.
        if (percent < 0.01f) {
            return
        }

        // Example: width 200, height 300, inset 20, padding 5 gives 170 by 270, so the radius is
        // 85 from the smaller side and a thick stroke stays inside the view.
        val availableWidth = width.toFloat() - inset - padding * 2
        val availableHeight = height.toFloat() - inset - padding * 2

        val radius = if (availableWidth > availableHeight) availableHeight / 2f else availableWidth / 2f
        val cx = width / 2.0f
        val cy = height / 2.0f

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // The arc starts at 120° and leaves a 60° gap centred at the bottom.
        val angle = 90f + 30f
        // The sweep is 300° scaled by percent. At 0.5 it is 150°, so the arc ends at 270°, the top
        // of the circle.
        val sweep = (360f - 30f * 2) * percent
        // useCenter is false, so only the curved stroke is drawn, with no wedge to the centre.
        canvas.drawArc(oval, angle, sweep, false, paintStroke)

        // Left round line cap
        val startX = (cx + radius * Math.cos(Math.toRadians(angle.toDouble())))
        // Canvas y grows downward, so cos and sin of the same clockwise angle that drawArc uses
        // land on the arc's ends.
        val startY = (cy + radius * Math.sin(Math.toRadians(angle.toDouble())))

        // Right round line cap
        val endX = (cx + radius * Math.cos(Math.toRadians(angle.toDouble() + sweep)))
        val endY = (cy + radius * Math.sin(Math.toRadians(angle.toDouble() + sweep)))

        // The caps are circles of half the stroke width at both ends of the arc.
        val offsetRadius = inset / 2f

        canvas.drawCircle(startX.toFloat(), startY.toFloat(), offsetRadius, paintFill)
        canvas.drawCircle(endX.toFloat(), endY.toFloat(), offsetRadius, paintFill)
    }

    /**
     * The value is not clamped. Above 1 the arc runs past 300° into the bottom gap.
     */
    fun setInnerArcPercent(percent: Float) {
        mInnerArcPercent = percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {

        if (showOuterArc) {
            // The outer track always spans the full 300° with no padding.
            drawArcProgress(canvas, strokeOuterWidth, outerStrokePaint, outerFillPaint, 0.0f, 1.0f)
        }

        // Example: at percent 0.25, fadePercent is 0.5, so the colour is halfway from startColor
        // to endColor. At 0.5 and above the accent colour is restored.
        if (animateColor && mInnerArcPercent < 0.5f) {
            val fadePercent = 1f - (mInnerArcPercent / 0.5f)
            val endClr = colorEvaluator.evaluate(fadePercent, startColor, endColor) as Int
            paintInnerFill.color = endClr
            paintInnerStroke.color = endClr
        } else {
            paintInnerFill.color = accentColor
            paintInnerStroke.color = accentColor
        }

        // The padding is half the difference in stroke widths. With outer 20 and inner 10 the
        // padding is 5, and 10 + 2·5 = 20, so the inner arc has the same radius as the outer track
        // and sits centred on it.
        drawArcProgress(
            canvas, strokeInnerWidth, paintInnerStroke, paintInnerFill,
            (strokeOuterWidth - strokeInnerWidth) / 2, mInnerArcPercent
        )

        super.onDraw(canvas)
    }
}
