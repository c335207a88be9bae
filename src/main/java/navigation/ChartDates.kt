/*
 * Builds the date lists a chart's x axis shows. The three public functions differ only in their
 * unit. Each calls stepsInRange, which walks forward from start through end and then pads earlier
 * dates in front until there are minCount. Week lists first move start back to its Monday, so
 * every point is a Monday.
 */
package navigation

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters

/**
 * The x-axis dates of an analytics chart: every [step] from [start] through [end]. When that gives
 * fewer than [minCount] dates, earlier dates are added in front so the chart's viewport is full.
 */
private fun stepsInRange(start: LocalDate, end: LocalDate, minCount: Int, unit: ChronoUnit, step: Long): List<LocalDate> {
    val dates = mutableListOf<LocalDate>()
    var date = start
    // end is inclusive, so a start equal to end still yields one date; a start after end yields
    // none here and leaves only padding.
    while (!date.isAfter(end)) {
        dates.add(date)
        // Each step adds to the previous date, so with months a day clamped to a shorter month's
        // end carries on into the later dates.
        date = date.plus(step, unit)
    }
    var first = start
    // Padding counts back from start: days 10 to 12 with minCount 5 give days 8 to 12, and a
    // minCount at or below the range size adds nothing.
    while (dates.size < minCount) {
        first = first.minus(step, unit)
        dates.add(0, first)
    }
    return dates
}

/** Every day from [start] through [end]. */
fun datesInRange(start: LocalDate, end: LocalDate, minCount: Int): List<LocalDate> =
    stepsInRange(start, end, minCount, ChronoUnit.DAYS, 1)

/** The Monday of every week from the week of [start] through [end]. */
fun mondayWeeksInRange(start: LocalDate, end: LocalDate, minCount: Int): List<LocalDate> =
    stepsInRange(start.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), end, minCount, ChronoUnit.WEEKS, 1)

/** The same day of every month from [start] through [end]. */
fun monthsInRange(start: LocalDate, end: LocalDate, minCount: Int): List<LocalDate> =
    stepsInRange(start, end, minCount, ChronoUnit.MONTHS, 1)
