/*
 * Formats a date as year-month-day with US digits; null gives null.
 */
package formatters

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the analytics events send them: day precision, the same text on every device. */
object DateFormatting {
    /**
     * Builds a new formatter on each call, so no formatter is shared between threads.
     */
    fun format(date: Date?): String? =
        date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
}
