package co.lanvevio.lanvevio.ui.custom.calendarview;

import android.graphics.drawable.Drawable;

/**
 * Stands in for material-calendarview's day facade (not served here): what a decorator sets on a
 * day cell; the calendar draws the highlight under the background.
 */
public final class DayView {
    Drawable background;
    Drawable highlight;

    public void setBackgroundDrawable(Drawable drawable) {
        this.background = drawable;
    }

    public void setHighlightDrawable(Drawable drawable) {
        this.highlight = drawable;
    }
}
