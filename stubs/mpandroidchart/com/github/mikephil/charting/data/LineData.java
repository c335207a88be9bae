package com.github.mikephil.charting.data;

import java.util.List;

/** Stands in for MPAndroidChart's LineData (not served here): the lines of a line chart. */
public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(sets);
    }

    public LineData(List<LineDataSet> sets) {
        super(sets);
    }
}
