package calendar;

import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;

/**
 * Stands in for material-calendarview's DayViewDecorator (not served here): styles the days it
 * picks.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayView view);
}
