/*
 * Binds a ScatterChart from the item view and gives it a fixed look each time a view is bound.
 * Description, legend, grid background, borders and zoom gestures are off, and taps highlight
 * points. The left axis is gray with a custom font and colored labels. The x axis keeps its line
 * but no labels, and the right axis is off. configureChart runs only after super.bindView has
 * received the item view.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import androidx.core.content.res.ResourcesCompat
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.github.mikephil.charting.charts.ScatterChart

class ChartHolder : BaseHolder() {

    val chart by bind<ScatterChart>(R.id.i_chart_scatter_plot)

    private fun configureChart() {
        val chart = this.chart
        // A null text means no placeholder message is drawn while the chart has no data.
        chart.setNoDataText(null)
        chart.description?.isEnabled = false
        chart.legend?.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.isDoubleTapToZoomEnabled = false
        // Tap highlighting is what shows ChartModel's RingMarkerView and fires its value-selected
        // listener.
        chart.isHighlightPerTapEnabled = true
        // With clipping off, the ring and tooltip can draw past the chart's padding near the
        // edges.
        chart.clipChildren = false
        chart.clipToPadding = false

        chart.axisLeft?.apply {
            isEnabled = true
            setDrawAxisLine(true)
            gridColor =
                ResourcesCompat.getColor(chart.context.resources, R.color.gray, null)
            axisLineColor =
                ResourcesCompat.getColor(chart.context.resources, R.color.gray, null)
            typeface = ResourcesCompat.getFont(chart.context, R.font.font_fixt_demi)
            textColor =
                ResourcesCompat.getColor(chart.context.resources, R.color.html_strike, null)
        }

        chart.xAxis?.apply {
            setDrawAxisLine(true)
            setDrawLabels(false)
            gridColor =
                ResourcesCompat.getColor(chart.context.resources, R.color.gray, null)
            axisLineColor =
                ResourcesCompat.getColor(chart.context.resources, R.color.gray, null)
            // Labels are already off; the transparent color also hides any label text that gets
            // re-enabled.
            textColor =
                ResourcesCompat.getColor(
                    chart.context.resources,
                    android.R.color.transparent,
                    null
                )
        }

        // Only the left axis shows values, so the right one is hidden entirely.
        chart.axisRight?.apply {
            isEnabled = false
            setDrawAxisLine(false)
            setDrawLabels(false)
        }
    }

    override fun bindView(itemView: View) {
        super.bindView(itemView)
        configureChart()
    }
}
