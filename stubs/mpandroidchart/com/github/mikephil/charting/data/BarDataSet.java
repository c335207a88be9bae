package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stands in for MPAndroidChart's BarDataSet (not served here): bars in one colour, or in a
 * vertical gradient from the start colour at the top to the end colour at the bottom.
 */
public class BarDataSet extends DataSet<BarEntry> {
    private Integer gradientStart;
    private Integer gradientEnd;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setGradientColor(int startColor, int endColor) {
        this.gradientStart = startColor;
        this.gradientEnd = endColor;
    }

    public Integer getGradientStart() {
        return gradientStart;
    }

    public Integer getGradientEnd() {
        return gradientEnd;
    }
}
