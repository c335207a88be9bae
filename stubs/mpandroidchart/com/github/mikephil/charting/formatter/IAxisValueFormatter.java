package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stands in for MPAndroidChart's IAxisValueFormatter (not served here): an axis label for a value. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
