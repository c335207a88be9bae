/*
 * Wraps a threeten LocalDate for moving through the calendar month by month; shift keeps the day
 * of month but clamps it, so the 31st shifted into a 30-day month lands on the 30th, and a
 * negative count moves forward.
 */
package time

import org.threeten.bp.LocalDate

/** A day of the calendar; shift steps whole months back. */
data class CalendarDate(val date: LocalDate) {
    val year: Int get() = date.year
    /**
     * monthValue runs from 1 to 12.
     */
    val month: Int get() = date.monthValue

    /** The same day [months] months earlier. */
    fun shift(months: Int): CalendarDate = CalendarDate(date.minusMonths(months.toLong()))

    /**
     * today uses the system clock and default time zone; parse throws on text that is not an ISO
     * date.
     */
    companion object {
        fun today(): CalendarDate = CalendarDate(LocalDate.now())

        /** An ISO date, "2024-05-03". */
        fun parse(text: String): CalendarDate = CalendarDate(LocalDate.parse(text))
    }
}
