/*
 * A FrameLayout that inflates a bar chart layout and fills it with MPAndroidChart from a data
 * collection. setup() places each item as a bar at its list index, so the x value is also the
 * index the axis formatter uses to read titles back. Calling setup again replaces the data. The
 * blocked layout is exposed so callers can lock the chart.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.BarChartBinding
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * Bar chart of the performance tests on the analytics dashboard: one bar per test in server
 * order, in the collection's gradient, with the test title under it.
 */
class BlazeChartPerformanceTestsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = BarChartBinding.inflate(LayoutInflater.from(context), this, true)

    val blockCtaButton: BlockedFrameLayout
        get() = binding.blockedLayout

    fun setup(dataCollection: BlazeChartPerformanceTestsDataCollection) {
        // X is the item's index, so items a, b and c become bars at 0, 1 and 2.
        val entries = dataCollection.dataSet.mapIndexed { index, item -> BarEntry(index.toFloat(), item.value) }
        val set = BarDataSet(entries, "")
        set.setGradientColor(dataCollection.gradient1Color, dataCollection.gradient2Color)
        set.setDrawValues(false)
        with(binding.chart) {
            description.isEnabled = false
            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.setAxisMinimum(0f)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setDrawGridLines(false)
            // Granularity 1 keeps labels on whole indices, so each label maps to exactly one
            // item's title.
            xAxis.setGranularity(1f)
            xAxis.setValueFormatter(object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String =
                    dataCollection.dataSet.getOrNull(value.toInt())?.text?.replace("\n", " ") ?: ""
            })
            data = BarData(set)
            invalidate()
        }
    }
}
