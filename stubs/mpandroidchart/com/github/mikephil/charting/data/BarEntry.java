package com.github.mikephil.charting.data;

/** Stands in for MPAndroidChart's BarEntry (not served here): one bar, its x slot and height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
