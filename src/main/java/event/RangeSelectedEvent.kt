package event

import calendar.CalendarDay
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView

/** A range of [dates], first to last, was selected on [view]. */
class RangeSelectedEvent(val view: MaterialCalendarView?, val dates: List<CalendarDay>)
