package co.lanvevio.lanvevio.ui.custom.calendarview;

import calendar.CalendarDay;

/** Stands in for material-calendarview's OnMonthChangedListener (not served here). */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
