/*
 * Gives BlazeChartAnalyticsView two daily figures, from three days ago and from yesterday, with a
 * seven-day span. xDates must run from six days ago to today, and labels must show a figure's text
 * or, when it has none, its value. Chart entries must sit at their dates' indices, with the
 * largest value as the maximum.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.lanvevio.lanvevio.R
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/** An activity's graph: each day's figure sits on its date of the axis, which is padded back to fill the view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlazeChartAnalyticsViewTest {

    @Test
    fun placesFiguresOnTheirDates() {
        val view = BlazeChartAnalyticsView(ApplicationProvider.getApplicationContext())
        val today = LocalDate.now()
        val points = arrayListOf(
            BlazeChartAnalyticsDataSet(today.minusDays(3).toString(), 12, "12 hits"),
            BlazeChartAnalyticsDataSet(today.minusDays(1).toString(), 20, null)
        )
        view.show(BlazeChartAnalyticsDataCollection(points, 2, arrayListOf(), "Hits", "Daily", null, ChartGranularity.day, null, false, 7), null)

        assertEquals((6 downTo 0).map { today.minusDays(it.toLong()) }, view.xDates)
        // Index 3 is today minus 3, labelled "12 hits"; index 5 is yesterday, whose null label
        // falls back to the value 20; the other days are blank.
        assertEquals(listOf("", "", "", "12 hits", "", "20", ""), view.xDates.indices.map { view.formatLabel(it) })
        val entries = view.findViewById<LineChart>(R.id.bleChart).data.dataSets[0].entries
        // An entry's x is its date's index in xDates, so 3 and 5 rather than the data's own order
        // 0 and 1.
        assertEquals(listOf(3f to 12f, 5f to 20f), entries.map { it.x to it.y })
        assertEquals(20, view.maxYValue)
    }
}
