/*
 * Text view that applies a bold font from the app's assets and formats elapsed milliseconds as
 * whole seconds or as hundredths of the current second for the workout timers.
 */
package co.lanvevio.lanvevio.ui.during_activity;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

public class TimerLatoBoldTextView extends AppCompatTextView {

    public TimerLatoBoldTextView(Context context) {
        super(context);
        // isInEditMode is true inside layout preview tools, and the font asset is then not loaded.
        if (!isInEditMode()) {
            applyTypeface(getContext());
        }
    }

    public TimerLatoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyTypeface(getContext());
        }
    }

    public TimerLatoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyTypeface(getContext());
        }
    }

    public void setSecondsElapsedTime(long millis){
        // Whole seconds, zero-padded to at least two digits: 5000 ms gives 05, and 125430 ms gives
        // 125.
        int seconds = (int) (millis / 1000);
        setText(String.format(Locale.US, "%02d", seconds));
    }

    public void setMillisElapsedTime(long millis){
        // Hundredths within the current second: 125437 % 1000 is 437, and dividing by 10 gives 43;
        // 7 ms shows as 00.
        int milliseconds = (int) (millis % 1000) / 10;
        setText(String.format(Locale.US, "%02d", milliseconds));
    }

    public void applyTypeface(Context context) {
        // Each new view loads the font from assets again; createFromAsset throws if the file is
        // missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
        setTypeface(typeface);
    }
}
