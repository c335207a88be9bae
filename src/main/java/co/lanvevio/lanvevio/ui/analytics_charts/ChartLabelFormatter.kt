/*
 * A one-method contract that maps a point's x-axis index to its marker text.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

/** Gives the marker text for the point at an x-axis index. */
interface ChartLabelFormatter {
    fun formatLabel(index: Int): String
}
