/*
 * Paints a background on the days after a selected range's start, up to and including its end. It
 * registers itself on the default EventBus when constructed. A RangeSelectedEvent copies the first
 * and last dates of the event's list into six int fields, and a RangeResetEvent zeroes them. Each
 * handler then asks the calendar to re-run its decorators, so shouldDecorate is checked again
 * against the new bounds.
 */
package calendar.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView;

import java.util.List;

import event.RangeResetEvent;
import event.RangeSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

public class InRangeDecorator implements DayViewDecorator {

    // ----- VARIABLES -----
    private final Drawable drawable;
    /**
     * All six bounds are 0 before the first selection and after a reset.
     */
    private int startDay, startMonth, startYear;
    private int endDay, endMonth, endYear;

    // ----- CONSTRUCTORS -----
    public InRangeDecorator(Context context){
        this.drawable = context.getResources().getDrawable(R.drawable.is_range_drawable);
        EventBus.getDefault().register(this);
    }

    // ----- DECORATORS METHODS -----
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both ends fall in the same year, so months and then days are compared. Example: start 10
        // March and end 5 April give 11–31 March from the start-month branch and 1–5 April from
        // the end-month branch. The start day itself fails the strict > test.
        if(day.getYear() == endYear && day.getYear() == startYear){
            if(day.getMonth() == startMonth && day.getMonth() == endMonth)
                return day.getDay() > startDay && day.getDay() <= endDay;
            if(day.getMonth() == startMonth)
                return day.getDay() > startDay;
            if(day.getMonth() == endMonth)
                return day.getDay() <= endDay;
            return (day.getMonth() > startMonth && day.getMonth() < endMonth);
        }
        // The ends fall in different years. In the start year, any later month matches, as does a
        // later day in the start month. In the end year, any earlier month matches, as does an
        // equal or earlier day in the end month.
        if (day.getYear() == startYear)
            return day.getMonth() > startMonth ||
                    (day.getMonth() == startMonth && day.getDay() > startDay);
        if (day.getYear() == endYear)
            return day.getMonth() < endMonth ||
                    (day.getMonth() == endMonth && day.getDay() <= endDay);
        return false;
    }
    @Override
    public void decorate(DayView view) {
        view.setBackgroundDrawable(drawable);
    }

    @Subscribe
    public void onRangeResetEvent(RangeResetEvent event){
        MaterialCalendarView view = event.getView();
        // The bounds are cleared before invalidating, so the redraw sees the emptied state.
        startYear = startMonth = startDay = endYear = endMonth = endDay = 0;
        view.invalidateDecorators();
    }

    @Subscribe
    public void onRangeSelectedEvent(RangeSelectedEvent event){
        MaterialCalendarView view = event.getView();
        List<CalendarDay> dates = event.getDates();
        // Index 0 is read, so the list must not be empty. With a one-day list, start equals end,
        // and the strict > start test together with <= end marks no day.
        CalendarDay startDate = dates.get(0);
        startDay = startDate.getDay();
        startMonth = startDate.getMonth();
        startYear = startDate.getYear();
        CalendarDay endDate = dates.get(dates.size()-1);
        endDay = endDate.getDay();
        endMonth = endDate.getMonth();
        endYear = endDate.getYear();
        view.invalidateDecorators();
    }
}
