package event

import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView
import org.threeten.bp.LocalDate

/** The day [date] was selected (or unselected) on [view]. */
class DateSelectedEvent(val view: MaterialCalendarView?, val date: LocalDate, val isSelected: Boolean)
