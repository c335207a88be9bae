/*
 * Checks InRangeDecorator's day test on three ranges: one inside March, one from late January
 * across February, and one from late December into January. For each range a new decorator
 * receives a RangeSelectedEvent with the two ends. Every day from two before the start to two
 * after the end is then compared with the rule start < day ≤ end.
 */
package calendar.decorator

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import calendar.CalendarDay
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView
import event.RangeSelectedEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/** The date filter's range: the days after its first up to its last are marked, within a month, across months and across a new year. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InRangeDecoratorTest {

    @Test
    fun marksDaysAfterFirstUpToLast() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val ranges = listOf("2024-03-10" to "2024-03-20", "2024-01-28" to "2024-03-02", "2023-12-28" to "2024-01-03")
        for ((a, b) in ranges.map { LocalDate.parse(it.first) to LocalDate.parse(it.second) }) {
            val decorator = InRangeDecorator(context)
            decorator.onRangeSelectedEvent(RangeSelectedEvent(MaterialCalendarView(context), listOf(CalendarDay.from(a), CalendarDay.from(b))))
            // For example, for 2024-03-10..2024-03-20, days 8 to 10 must be false, days 11 to 20
            // true, and days 21 and 22 false.
            var day = a.minusDays(2)
            while (day <= b.plusDays(2)) {
                assertEquals("$a..$b at $day", day > a && day <= b, decorator.shouldDecorate(CalendarDay.from(day)))
                day = day.plusDays(1)
            }
        }
    }
}
