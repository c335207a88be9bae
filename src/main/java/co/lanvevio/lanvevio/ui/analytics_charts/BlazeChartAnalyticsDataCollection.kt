/*
 * Everything buildAnalyticsData hands to the analytics chart: period bars, the paging total, stat
 * rows, titles, granularity, creator, the benchmark flag and how many items fit in the viewport.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import com.lanvevio.blazepodnetwork.model.BPCreator

data class BlazeChartAnalyticsDataCollection(
    val dataSet: ArrayList<BlazeChartAnalyticsDataSet>,
    val total: Int,
    val categorySet: ArrayList<BlazeChartAnalyticsCategorySet>,
    val mainTitle: String,
    val chartTitle: String,
    val chartSecondaryTitle: String?,
    val timeResolution: ChartGranularity,
    val creator: BPCreator?,
    val hasBenchmark: Boolean,
    var chartViewPortItems: Int
)
