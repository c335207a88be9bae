package com.github.mikephil.charting.data;

/** Stands in for MPAndroidChart's ScatterData (not served here): the point sets of a scatter chart. */
public class ScatterData extends ChartData<ScatterDataSet> {
    public ScatterData() {
        super();
    }

    public ScatterData(ScatterDataSet... sets) {
        super(sets);
    }
}
