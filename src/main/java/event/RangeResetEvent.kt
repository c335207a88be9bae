package event

import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView

/** The date filter's selection was cleared on [view]; the range decorators reset. */
class RangeResetEvent(val view: MaterialCalendarView?)
