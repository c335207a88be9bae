/*
 * One pie slice: its fraction of the whole (value / 100), title, percent label and resolved
 * colors.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazePieChartDataSet(
    val percent: Float,
    val text: String,
    val valueText: String?,
    val textColor: Int,
    val gradient1Color: Int,
    val gradient2Color: Int
)
