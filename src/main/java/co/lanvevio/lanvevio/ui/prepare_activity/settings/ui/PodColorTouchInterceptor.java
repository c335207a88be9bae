/*
 * Frame layout that can take over a touch gesture from its children once startIntercepting is
 * called, forwarding the rest of that gesture to a TouchListener. While intercepting, each
 * intercepted event reports onTouchStart. The layout then consumes move, up and cancel events in
 * onTouchEvent, reporting each one and leaving interception mode on up or cancel. A listener must
 * be set before startIntercepting, since the callbacks are called without a null check.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PodColorTouchInterceptor extends FrameLayout {

    private boolean intercepting;
    private TouchListener listener;

    public PodColorTouchInterceptor(Context context) {
        super(context);
        intercepting = false;
    }

    public PodColorTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        intercepting = false;
    }

    public PodColorTouchInterceptor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intercepting = false;
    }

    public PodColorTouchInterceptor(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        intercepting = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // An up event ends interception here, so a gesture that finishes while a child still holds
        // the touch passes through untouched.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            intercepting = false;
        }
        if (intercepting) {
            listener.onTouchStart(ev);
            return intercepting;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercepting) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                listener.onTouchMove(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onTouchEnd(event);
                intercepting = false;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onTouchCancel(event);
                intercepting = false;
            }
            performClick();
            // Returning true keeps the rest of the gesture delivered here; events other than move,
            // up or cancel are consumed without any callback.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void startIntercepting() {
        intercepting = true;
    }

    public void setTouchInterceptorListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouchStart(MotionEvent event);

        void onTouchMove(MotionEvent event);

        void onTouchEnd(MotionEvent event);

        void onTouchCancel(MotionEvent event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
