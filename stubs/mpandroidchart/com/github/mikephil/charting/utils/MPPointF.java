package com.github.mikephil.charting.utils;

/** Stands in for MPAndroidChart's MPPointF (not served here): a point in pixels. */
public class MPPointF {
    /**
     * A bare pair of fields; MPAndroidChart's MPPointF also hands out and takes back pooled
     * instances, which this stub does not.
     */
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
