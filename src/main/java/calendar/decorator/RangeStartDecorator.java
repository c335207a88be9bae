/*
 * Draws the background of one remembered day: a range-start drawable after a range selection, and
 * a single-day drawable otherwise. It listens on the default EventBus. A single-date event stores
 * or clears the day, a range event stores the range's first date and triggers a redraw, and a
 * reset only drops the range flag.
 */
package calendar.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;
import co.lanvevio.lanvevio.ui.custom.calendarview.MaterialCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

import event.DateSelectedEvent;
import event.RangeResetEvent;
import event.RangeSelectedEvent;

import org.threeten.bp.LocalDate;

public class RangeStartDecorator implements DayViewDecorator {

    // ----- VARIABLES -----
    private LocalDate selectedDay;
    private final Drawable normalDrawable, rangeDrawable;
    private boolean isRange;

    // ----- CONSTRUCTORS -----
    public RangeStartDecorator(Context context){
        this.normalDrawable = context.getResources().getDrawable(R.drawable.selected_single_drawable);
        this.rangeDrawable = context.getResources().getDrawable(R.drawable.in_range_selected_drawable);
        EventBus.getDefault().register(this);
    }

    // ----- DECORATORS METHODS -----
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if(selectedDay != null)
            return day.getDate().isEqual(selectedDay);
        return false;
    }
    @Override
    public void decorate(DayView view) {
        // decorate does not receive the day, so the current isRange flag applies to every view
        // that shouldDecorate accepted.
        if(isRange)
            view.setBackgroundDrawable(rangeDrawable);
        else
            view.setBackgroundDrawable(normalDrawable);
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
        isRange = false;
    }
    @Subscribe
    public void onRangeSelectedEvent(RangeSelectedEvent event){
        MaterialCalendarView view = event.getView();
        // Only the first date of the range is kept here, while SelectedDateDecorator marks the
        // last one.
        selectedDay = event.getDates().get(0).getDate();
        isRange = true;
        view.invalidateDecorators();
    }
}
