package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stands in for MPAndroidChart's Chart (not served here): holds the data, the x axis, the marker,
 * the selected point and the listeners; BarLineChartBase draws.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected MarkerView marker;
    protected boolean drawMarkers = true;
    protected Highlight highlighted;
    protected OnChartValueSelectedListener selectionListener;
    protected OnChartGestureListener gestureListener;
    protected boolean highlightPerTap = true;
    protected boolean dragDecelerationEnabled = true;
    private String noDataText = "No chart data available.";
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** Drops the data and the selection. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Takes in changed data or settings; redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        this.dragDecelerationEnabled = enabled;
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** Selects the point [h] names (null clears the selection); listeners are not called. */
    public void highlightValue(Highlight h) {
        highlighted = h;
        invalidate();
    }

    /** The entry a highlight points at, or null. */
    protected Entry entryFor(Highlight h) {
        if (h == null || data == null || h.getDataSetIndex() >= data.getDataSetCount()) return null;
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    protected boolean hasValues() {
        return data != null && data.getEntryCount() > 0;
    }

    /**
     * Empty in this stub, so views added to the chart are never laid out; MPAndroidChart's Chart
     * lays each child out over the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Here the text is drawn whenever the data holds no entries, and drawing then goes on to
        // the description; MPAndroidChart's Chart shows it only when the data is null and stops
        // drawing there.
        if (!hasValues() && noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(description.getTextColor());
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(description.getTextSize() * getResources().getDisplayMetrics().density);
            canvas.drawText(description.getText(), getWidth() - 8f, getHeight() - 8f, p);
        }
    }
}
