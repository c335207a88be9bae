/*
 * Pie slices, sorted largest first, together with the center content chosen from the player's
 * avatar data.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazePieChartDataCollection(
    val dataSet: ArrayList<BlazePieChartDataSet>,
    val centerComponent: AnalyticsChartState
)
