package co.lanvevio.lanvevio.ui.custom.calendarview;

import calendar.CalendarDay;

/** Stands in for material-calendarview's OnDateSelectedListener (not served here). */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
