/*
 * Draws the MPAndroidChart marker for a selected point: a filled dot ringed by a circle at the
 * point, and a label inflated from marker_view. refreshContent fills the label through the
 * listener and widens the arrow image to fit the text. The library then positions the marker
 * through getOffsetForDrawingAtPoint and draws it. When the point is too near the top, the marker
 * flips below the point, with the arrow rotated and the padding moved.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.gating.AppUtils
import co.lanvevio.lanvevio.R

class ChartMarkerView(context: Context?) : com.github.mikephil.charting.components.MarkerView(context, R.layout.marker_view) {
    var listener: ChartLabelFormatter? = null
    private val ringPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = context?.resources?.getDimension(R.dimen.sp_1) ?: 1.0F
    }
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val titleText: TextView
    private val arrowImage: ImageView

    /**
     * This equals (width + height) / 8, so an 80 x 40 marker gives a radius of 15.
     */
    private fun getSelectedRingRadius(): Float {
        return (((width + height) * 0.25 * (0.5))).toFloat()
    }

    init {
        titleText = findViewById(R.id.title_text)
        arrowImage = findViewById(R.id.arrow_image)
    }
    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)

        ringPaint.apply {
            color = ContextCompat.getColor(context, R.color.chart_selected_point_tick)
        }

        fillPaint.apply {
            color = ContextCompat.getColor(context, R.color.chart_selected_point_tick)
        }
        // Both circles are drawn after super.draw, so they sit above the marker. Their radii of 8
        // and 13 are raw pixels.
        canvas.drawCircle(posX, posY, 8.0F, fillPaint)
        canvas.drawCircle(posX, posY, 13.0F, ringPaint)
    }

    override fun refreshContent(entry: com.github.mikephil.charting.data.Entry, highlight: com.github.mikephil.charting.highlight.Highlight) {
        val entryIndex = entry.getX().toInt()
        titleText.text = listener?.formatLabel(entryIndex)

        // The arrow image is made 50dp wider than the measured label text.
        val width = titleText.paint.measureText(titleText.text.toString())

        arrowImage.layoutParams.width = width.toInt() + AppUtils.dpToPx(50.0F)
        super.refreshContent(entry, highlight)
    }

    /**
     * Centers the marker horizontally and raises it by half its height plus the ring radius, so it
     * clears the selected point.
     */
    override fun getOffset(): com.github.mikephil.charting.utils.MPPointF {
        return com.github.mikephil.charting.utils.MPPointF(-(width / 2).toFloat(),
            -(height / 2 + getSelectedRingRadius()))
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): com.github.mikephil.charting.utils.MPPointF {
        val ret = super.getOffsetForDrawingAtPoint(posX, posY)
        // If the point is closer to the top than the marker needs, the marker moves below it and
        // the arrow turns 180 degrees. The padding also moves to the top.
        if(posY < (height / 2 + getSelectedRingRadius())){
            ret.y = getSelectedRingRadius() - height / 3 - AppUtils.dpToPx(10.0F)
            arrowImage.rotation = 180.0F
            titleText.setPadding(0, context.resources.getDimensionPixelSize(R.dimen.sp_15), 0, 0)
        }else{
            arrowImage.rotation = 0.0F
            titleText.setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.sp_15))
        }
        return ret
    }
}
