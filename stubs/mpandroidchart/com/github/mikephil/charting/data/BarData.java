package com.github.mikephil.charting.data;

/** Stands in for MPAndroidChart's BarData (not served here): the bar sets and the bar width. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        super(sets);
    }

    /** In x units: 1 fills the slot. */
    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
