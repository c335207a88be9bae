package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.List;

/**
 * Stands in for MPAndroidChart's ScatterDataSet (not served here): points drawn as a shape of a
 * size; a hole radius above 0 draws the circle as a ring.
 */
public class ScatterDataSet extends DataSet<Entry> {
    private ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.SQUARE;
    private float scatterShapeSize = 15f;
    private float scatterShapeHoleRadius = 0f;

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public ScatterChart.ScatterShape getScatterShape() {
        return shape;
    }

    public float getScatterShapeSize() {
        return scatterShapeSize;
    }

    public void setScatterShapeSize(float size) {
        this.scatterShapeSize = size;
    }

    public float getScatterShapeHoleRadius() {
        return scatterShapeHoleRadius;
    }

    public void setScatterShapeHoleRadius(float radius) {
        this.scatterShapeHoleRadius = radius;
    }
}
