/*
 * One performance test bar: its value and a title that may be broken onto two lines.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazeChartPerformanceTestsDataSet(
    val value: Float,
    val text: String)
