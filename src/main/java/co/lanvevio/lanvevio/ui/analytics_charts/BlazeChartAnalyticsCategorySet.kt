/*
 * One stat row; isBold and color are changed after construction for highlighted stats.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazeChartAnalyticsCategorySet(
    val name: String,
    val value: String,
    var isBold: Boolean  = false,
    var color: Int? = null
)
