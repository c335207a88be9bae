/*
 * Puts a background on the day that equals the device's current date. The clock is read on every
 * shouldDecorate call, so the match follows the date at the time of drawing.
 */
package calendar.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.calendarview.DayView;

import java.util.Calendar;

import calendar.CalendarDay;
import calendar.DayViewDecorator;

public class TodayDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public TodayDecorator(Context context){
        this.drawable = context.getResources().getDrawable(R.drawable.today_drawable);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so 1 is added before comparing with the day's month.
        // Example: March is 2 in Calendar and 3 here.
        if(day.getDay() == today.get(Calendar.DAY_OF_MONTH))
            if(day.getMonth() == today.get(Calendar.MONTH)+1)
                return day.getYear() == today.get(Calendar.YEAR);
        return false;
    }

    @Override
    public void decorate(DayView view) {
        view.setBackgroundDrawable(drawable);
    }
}
