package co.lanvevio.lanvevio.ui.analytics_charts

import android.view.View

/** What a BlazeChartAnalyticsView reports to the list that holds it. */
interface AnalyticsChartListener {
    /** A drag ended with [firstVisibleData] as the first point in view. */
    fun onPointSelected(view: BlazeChartAnalyticsView, firstVisibleData: BlazeChartAnalyticsDataSet)

    /** The point [data] was tapped. */
    fun onPointHighlighted(view: BlazeChartAnalyticsView, data: BlazeChartAnalyticsDataSet)

    /** The benchmark icon was shown ([view]) or hidden (null). */
    fun onViewCreated(view: View?)

    /** The benchmark icon was clicked. */
    fun onSelectionCleared()

    /** The chart was dragged past its first point and wants older points. */
    fun onChartUpdated(view: BlazeChartAnalyticsView)
}
