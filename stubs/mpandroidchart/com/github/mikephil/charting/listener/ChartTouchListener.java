package com.github.mikephil.charting.listener;

/** Stands in for MPAndroidChart's ChartTouchListener (not served here): the gesture kinds. */
public abstract class ChartTouchListener {
    /**
     * Holds only the gesture kinds; MPAndroidChart's ChartTouchListener is also a touch and
     * gesture listener bound to its chart, which this stub is not.
     */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
