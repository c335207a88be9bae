/*
 * Highlights the most recently selected day, and switches to a range drawable when a multi-day
 * range is chosen. It registers on the default EventBus at construction and keeps one date and an
 * isRange flag, which the three event handlers overwrite. shouldDecorate matches by date equality
 * and decorate picks the drawable from the flag, so both read the state written by the latest
 * event.
 */
package calendar.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView;

import java.util.List;

import event.DateSelectedEvent;
import event.RangeResetEvent;
import event.RangeSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

import org.threeten.bp.LocalDate;

public class SelectedDateDecorator implements DayViewDecorator {

    private final Drawable singleDrawable, rangeDrawable;
    private boolean isRange;
    /**
     * Null until the first event. Reset and deselect store LocalDate.MIN, which no ordinary
     * calendar date equals.
     */
    private LocalDate selectedDay;

    public SelectedDateDecorator(Context context){
        singleDrawable = context.getResources().getDrawable(R.drawable.selected_single_drawable);
        rangeDrawable = context.getResources().getDrawable(R.drawable.selected_range_drawable);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(selectedDay != null)
            return day.getDate().isEqual(selectedDay);
        return false;
    }

    @Override
    public void decorate(DayView view) {
        if(isRange)
            view.setBackgroundDrawable(rangeDrawable);
        else
            view.setBackgroundDrawable(singleDrawable);
    }

    @Subscribe
    public void onDateSelectedEvent(DateSelectedEvent event){
        if(event.isSelected())
            selectedDay = event.getDate();
        else
            selectedDay = LocalDate.MIN;
        isRange = false;
    }

    @Subscribe
    public void onRangeResetEvent(RangeResetEvent event){
        MaterialCalendarView view = event.getView();
        // A reset clears the day and the flag and then redraws at once, while the single-date
        // handler above does not invalidate the view itself.
        selectedDay = LocalDate.MIN;
        isRange = false;
        view.invalidateDecorators();
    }
    @Subscribe
    public void onRangeSelectedEvent(RangeSelectedEvent event){
        MaterialCalendarView view = event.getView();
        List<CalendarDay> dates = event.getDates();
        // The last date in the list is the one marked. Example: days 3, 4 and 5 mark day 5 with
        // the range drawable, while a one-element list leaves isRange false and uses the single
        // drawable.
        selectedDay = dates.get(dates.size()-1).getDate();
        isRange = event.getDates().size() > 1;
        view.invalidateDecorators();
    }
}
