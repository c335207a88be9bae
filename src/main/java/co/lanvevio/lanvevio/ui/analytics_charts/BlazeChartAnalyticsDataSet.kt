/*
 * One period bar: label, integer value (0 when missing) and optional display text.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

data class BlazeChartAnalyticsDataSet(
    var label: String,
    var value: Int,
    var displayValue: String?
)
