/*
 * Subclass of PodColorView that only forwards the four standard View constructors and overrides
 * nothing, so it draws and behaves exactly as PodColorView does.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class PodColorViewNoStroke extends PodColorView {

    public PodColorViewNoStroke(Context context) {
        super(context);
    }

    public PodColorViewNoStroke(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PodColorViewNoStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PodColorViewNoStroke(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
