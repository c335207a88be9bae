package co.lanvevio.lanvevio.ui.custom.calendarview;

import java.util.List;

import calendar.CalendarDay;

/** Stands in for material-calendarview's OnRangeSelectedListener (not served here). */
public interface OnRangeSelectedListener {
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}
