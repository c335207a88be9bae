/*
 * Marks every day found in a caller-supplied list with one highlight drawable, loaded once at
 * construction. The calendar calls shouldDecorate for each day and then decorate on the views it
 * accepted.
 */
package calendar.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;

import java.util.List;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

public class HighlightDaysDecorator implements DayViewDecorator {

    private final Drawable drawable;
    /**
     * An untyped list matched through contains, so a match depends on how CalendarDay defines
     * equality; setDays replaces the reference.
     */
    private List days;

    public HighlightDaysDecorator(Context context, List days){
        this.days = days;
        this.drawable = context.getResources().getDrawable(R.drawable.marked_day_drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayView view) {
        view.setHighlightDrawable(drawable);
    }

    public void setDays(List days){
        this.days = days;
    }

}
