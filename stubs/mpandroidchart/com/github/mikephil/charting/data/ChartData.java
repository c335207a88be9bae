package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stands in for MPAndroidChart's ChartData (not served here): the data sets of one chart. */
public class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> dataSets;

    public ChartData() {
        this.dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... sets) {
        this.dataSets = new ArrayList<>(Arrays.asList(sets));
    }

    public ChartData(List<T> sets) {
        this.dataSets = new ArrayList<>(sets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** Removes every entry from every data set; the sets stay. */
    public void clearValues() {
        for (T set : dataSets) set.clear();
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getY());
        // No entries give 0 in this stub; MPAndroidChart leaves the minima at Float.MAX_VALUE and
        // the maxima at -Float.MAX_VALUE, and caches all four until notifyDataChanged.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getY());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getX());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getX());
        return max == -Float.MAX_VALUE ? 0f : max;
    }
}
