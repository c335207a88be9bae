/*
 * Day and week points use the same MM/dd pattern; month points show the short month name.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

/**
 * The time step of one point on an analytics chart, with the pattern its x-axis dates are written
 * in.
 */
enum class ChartGranularity(val datePattern: String) {
    day("MM/dd"),
    week("MM/dd"),
    month("MMM")
}
