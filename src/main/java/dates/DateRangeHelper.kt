/*
 * Compares, clamps and formats dates for the analytics filters, always through a Calendar or zone
 * in the device's default time zone, so the same Date can fall on different days on two devices.
 * The Param and toStartOfDay/toEndOfDay methods all end at the top-level startOfDay and endOfDay,
 * which pass null through unchanged. Texts use US month names whatever the device language.
 */
package dates

import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import time.CalendarDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date range texts and bounds for the analytics filters, in the device's time zone. */
object DateRangeHelper {

    /**
     * Makes a fresh Calendar on every call, so no Calendar state is shared between calls or
     * threads.
     */
    private fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * The year check comes first because DAY_OF_YEAR alone would match 1 January 2023 and 1
     * January 2024, which are both day 1.
     */
    fun isSameDay(first: Date, second: Date): Boolean =
        isSameYear(first, second) && calendar(first).get(Calendar.DAY_OF_YEAR) == calendar(second).get(Calendar.DAY_OF_YEAR)

    fun isSameYear(first: Date, second: Date): Boolean =
        calendar(first).get(Calendar.YEAR) == calendar(second).get(Calendar.YEAR)

    fun isToday(date: Date): Boolean = isSameDay(date, Date())

    /** e.g. "May 3". */
    fun formatShort(date: Date): String = SimpleDateFormat("MMM d", Locale.US).format(date)

    /** e.g. "May 3, 2024". */
    fun formatLong(date: Date): String = SimpleDateFormat("MMM d, yyyy", Locale.US).format(date)

    /** One day on its own, e.g. "May 3, 2024". */
    fun formatDay(date: Date): String = formatLong(date)

    fun toStartOfDay(date: Date?): Date? = startOfDay(date)

    fun toEndOfDay(date: Date?): Date? = endOfDay(date)

    /** The first moment of a calendar month's day, as the API's date. */
    fun toApiDate(date: CalendarDate): Date = date.date.toDate()!!

    fun toStartParam(date: Date?): Date? = toStartOfDay(date)

    fun toEndParam(date: Date?): Date? = toEndOfDay(date)
}

/**
 * Keeps the local day and zeroes the time: 3 May 14:35:20.500 becomes 3 May 00:00:00.000.
 */
fun startOfDay(date: Date?): Date? = date?.let { Calendar.getInstance().apply {
    time = it
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time }

/**
 * Moves to the last millisecond of the same local day, so a range that ends here takes in the
 * whole day: 3 May 08:00 becomes 3 May 23:59:59.999.
 */
fun endOfDay(date: Date?): Date? = date?.let { Calendar.getInstance().apply {
    time = it
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}.time }

/** The day of this moment in the device's time zone. */
fun Date?.toLocalDate(): LocalDate? =
    this?.let { DateTimeUtils.toInstant(it).atZone(ZoneId.systemDefault()).toLocalDate() }

/** The start of this day in the device's time zone. */
fun LocalDate?.toDate(): Date? =
    this?.let { DateTimeUtils.toDate(it.atStartOfDay(ZoneId.systemDefault()).toInstant()) }

/** ISO-8601 text of this moment, e.g. "2024-05-03T00:00:00Z". */
fun Date.asFormattedIso(): String = Instant.ofEpochMilli(time).toString()
