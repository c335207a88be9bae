package items

import calendar.CalendarDay
import time.CalendarDate

/** Turns a day with scores into the calendar's day. */
object DateItemMapper {
    fun map(date: CalendarDate): CalendarDay = CalendarDay.from(date.date)
}
