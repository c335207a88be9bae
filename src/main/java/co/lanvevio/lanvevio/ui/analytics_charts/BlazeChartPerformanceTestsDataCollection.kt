/*
 * Performance test bars plus two resolved gradient colors that are shared by all bars.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazeChartPerformanceTestsDataCollection(
    val dataSet: ArrayList<BlazeChartPerformanceTestsDataSet>,
    val gradient1Color: Int,
    val gradient2Color: Int
)
