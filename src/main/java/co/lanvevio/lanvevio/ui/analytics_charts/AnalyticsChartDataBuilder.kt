/*
 * Turns network analytics models into the chart data classes for three charts: a per-period
 * analytics chart with stat rows, a pie chart with a center avatar, and a performance-test bar
 * chart. Each build method works on its own and keeps no state between calls beyond fixed lookup
 * arrays. Colors are resolved through the given Context, so the results hold final color ints
 * rather than resource ids.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPAnalyticsDashboard
import com.lanvevio.blazepodnetwork.model.BPGraphElement

class AnalyticsChartDataBuilder {
    /**
     * Stat display names are matched exactly and case-sensitively in buildAnalyticsData; a
     * matching row gets bold text and the highlight color.
     */
    private val highlightedStatNames = arrayOf(
        "Wins"
    )
    private var sampleDatesSetA = arrayOf("2021-11-20", "2022-01-02", "2022-01-03")
    private var sampleDatesSetB = arrayOf("2022-01-01", "2022-01-02", "2022-01-03")
    private var sampleDatesSetC = arrayOf("2022-01-01", "2022-01-02", "2022-01-03")
    /**
     * Arguments are swapped in compareValues, so sorting is by value from largest to smallest, and
     * null values, which compareValues ranks lowest, end up last: 10, null, 30 sorts to 30, 10,
     * null.
     */
    private class ElementValueComparator : Comparator<BPGraphElement> {
        override fun compare(o1: BPGraphElement, o2: BPGraphElement) = compareValues(o2.value, o1.value)
    }

    /**
     * Splits at the first space only, and the second line keeps that space: "Reaction Time"
     * becomes "Reaction\n Time". A title with no space, or one starting with a space, is returned
     * unchanged.
     */
    private fun breakTitleLine(inputTitle: String):String{
        var result = inputTitle
        val breakIndex = result.indexOf(" ").takeIf { it > 0 } ?: return result
        return result.substring(0,breakIndex) + "\n" + result.substring(breakIndex,result.length)
    }

    /**
     * Returns null only when analytics is null. Each period item becomes one bar, with a missing
     * value shown as 0, and each stat item becomes one category row.
     */
    fun buildAnalyticsData(context: Context, analytics: BPActivityAnalytics?, timeResolution: ChartGranularity, chartViewPortItems: Int): BlazeChartAnalyticsDataCollection? {
        if (analytics == null)
            return null

        val dataset: ArrayList<BlazeChartAnalyticsDataSet> = arrayListOf()
        for (item in analytics.periodItems.items) {
            dataset.add(BlazeChartAnalyticsDataSet((item.title), item.value ?: 0, item.displayValue ))
        }

        val highlightColor = ContextCompat.getColor(context, R.color.chart_value_highlighted_purple)
        val categorySet: ArrayList<BlazeChartAnalyticsCategorySet> = arrayListOf()
        for (item in analytics.statItems) {
            val c = BlazeChartAnalyticsCategorySet(item.displayName, item.value.toString())
            if (highlightedStatNames.contains(item.displayName)){
                c.isBold = true
                c.color = highlightColor
            }
            categorySet.add(c)
        }

        // total comes from the paging info, not from the size of dataset, so it can count more
        // periods than this page holds.
        val rv =
            BlazeChartAnalyticsDataCollection(
                dataset,
                analytics.periodItems.page.total,
                categorySet,
                analytics.activity.displayName,
                analytics.graphHeadline.displayName,
                analytics.graphHeadline.value,
                timeResolution,
                analytics.activity.creator,
                analytics.activity.hasBenchmark,
                chartViewPortItems
            )
        return rv
    }

    /**
     * Slices are sorted largest first, and colors cycle through four palettes by position: slice
     * index 5 gives 5 % 4 = 1, which is orange. If activities.items is null, the dataset is empty.
     */
    fun buildPieChartData(context: Context, data: BPAnalyticsDashboard, player: ScoreHistoryViewModel.PlayerAvatarData): BlazePieChartDataCollection {
        val colors = arrayOf(R.color.pie_chart_blue, R.color.pie_chart_orange, R.color.pie_chart_purple, R.color.pie_chart_green)
        val gradients = arrayOf(
            arrayOf(R.color.pie_chart_blue_grad_1, R.color.pie_chart_blue_grad_2),
            arrayOf(R.color.pie_chart_orange_grad_1, R.color.pie_chart_orange_grad_2),
            arrayOf(R.color.pie_chart_purple_grad_1, R.color.pie_chart_purple_grad_2),
            arrayOf(R.color.pie_chart_green_grad_1, R.color.pie_chart_green_grad_2)
        )
        val dataset: ArrayList<BlazePieChartDataSet> = arrayListOf()
        data.activities.items?.sortedWith(ElementValueComparator())?.forEachIndexed { index, item ->
            val colorIndex = (index % 4)
            val colorPan = ContextCompat.getColor(context, colors[colorIndex])
            val gradientDark = ContextCompat.getColor(context, gradients[colorIndex][0])
            val gradientLight = ContextCompat.getColor(context, gradients[colorIndex][1])
            // The value is divided by 100 to get a fraction, so 25 becomes 0.25. The label prefers
            // displayValue, then value, then "0%".
            dataset.add(
                BlazePieChartDataSet(
                    (item.value ?: 0.0F).toFloat() / 100,
                    item.title,
                    if (item.displayValue != null) item.displayValue + "%" else if (item.value != null) item.value.toString() + "%" else "0%",
                    colorPan,
                    gradientDark,
                    gradientLight
                )
            )
        }


        // The avatar URL wins. Without it, the initials are used, and if the initials are null or
        // empty, the local resource text is used.
        val avatarData = player.avatarImageUrl?.let {
            AnalyticsChartState.CenterPrimaryText(
                it
            )
        } ?: if (player.initials.isNullOrEmpty()) AnalyticsChartState.CenterResourceText(player.localResId) else AnalyticsChartState.CenterSecondaryText(
            player.initials
        )
        val rv = BlazePieChartDataCollection(dataset, avatarData)
        return rv
    }

    /**
     * A missing test value becomes 0, and each title is split onto two lines by breakTitleLine.
     * Both gradient colors are shared by every bar.
     */
    fun buildPerformanceTestsData(context: Context, data: BPAnalyticsDashboard): BlazeChartPerformanceTestsDataCollection {
        val dataset: ArrayList<BlazeChartPerformanceTestsDataSet> = arrayListOf()
        data.tests.items?.forEach { item ->
            dataset.add(
                BlazeChartPerformanceTestsDataSet(
                    item.value?.toFloat() ?: 0.0F,
                    breakTitleLine(item.title)
                )
            )
        }
        val gradient1Color = ContextCompat.getColor(context, R.color.perf_chart_bar_gradient_1)
        val gradient2Color = ContextCompat.getColor(context, R.color.perf_chart_bar_gradient_2)
        val rv = BlazeChartPerformanceTestsDataCollection(dataset, gradient1Color, gradient2Color)
        return rv
    }

}
