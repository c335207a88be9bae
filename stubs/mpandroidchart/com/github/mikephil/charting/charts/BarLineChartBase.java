package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Stands in for MPAndroidChart's BarLineChartBase (not served here): a chart with x and y axes.
 * It draws grid, axes, labels, the lines or points of its data sets and the marker of the selected
 * point; a drag moves the visible x window, a tap selects the nearest point.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = false;
    private boolean drawBorders = false;
    /**
     * pinchZoom, doubleTapToZoom and scaleEnabled are only stored, as there is no zoom gesture
     * here at all; the library zooms on pinch and double tap when they are on.
     */
    private boolean pinchZoom = false;
    private boolean doubleTapToZoom = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum = 0f;
    /** The x value at the left edge of the content; NaN until the data places it. */
    private float viewportLeft = Float.NaN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    private float touchStartX;
    private float touchStartY;
    private float viewportAtTouch;
    private boolean dragging;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private final int touchSlop;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
        clampViewport();
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        this.visibleXRangeMinimum = range;
        clampViewport();
        invalidate();
    }

    @Override
    public void clear() {
        viewportLeft = Float.NaN;
        super.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        clampViewport();
        super.notifyDataSetChanged();
    }

    // ── ranges ──────────────────────────────────────────────────────────────

    private float xMin() {
        // Bar data always gets half an x unit of padding on each side; the library pads by half
        // the bar width only when fit bars is set.
        float pad = data instanceof BarData ? 0.5f : 0f;
        return xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : (data == null ? 0f : data.getXMin() - pad);
    }

    private float xMax() {
        float pad = data instanceof BarData ? 0.5f : 0f;
        return xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : (data == null ? 0f : data.getXMax() + pad);
    }

    private float yMin(YAxis axis) {
        if (axis.isAxisMinCustom()) return axis.getAxisMinimum();
        // The automatic range always takes in zero and adds no space; the library fits it to the
        // data with a tenth of space above and below by default.
        return data == null ? 0f : Math.min(0f, data.getYMin());
    }

    private float yMax(YAxis axis) {
        if (axis.isAxisMaxCustom()) return axis.getAxisMaximum();
        float max = data == null ? 0f : data.getYMax();
        return max <= yMin(axis) ? yMin(axis) + 1f : max;
    }

    /** The width of the visible x window, in x units. */
    private float visibleRange() {
        float full = Math.max(0f, xMax() - xMin());
        float range = Math.min(full, visibleXRangeMaximum);
        return Math.max(range, Math.min(visibleXRangeMinimum, full));
    }

    private void clampViewport() {
        float min = xMin();
        float maxLeft = Math.max(min, xMax() - visibleRange());
        // With no position yet the window opens at the right end of the data; the library's view
        // starts at the lowest x until moved.
        if (Float.isNaN(viewportLeft)) viewportLeft = maxLeft;
        viewportLeft = Math.max(min, Math.min(maxLeft, viewportLeft));
    }

    /** Moves the left edge of the visible window to [xValue]. */
    public void moveViewToX(float xValue) {
        // Applied and clamped at once; the library queues the move as a job that runs once the
        // view has its size.
        viewportLeft = xValue;
        clampViewport();
        invalidate();
    }

    public float getLowestVisibleX() {
        clampViewport();
        return viewportLeft;
    }

    public float getHighestVisibleX() {
        return getLowestVisibleX() + visibleRange();
    }

    // ── pixels ──────────────────────────────────────────────────────────────

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void computeContent() {
        // Fixed margins for the labels; the library measures the label text to size these offsets.
        float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(32) : dp(4);
        float right = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(32) : dp(4);
        float bottom = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(20) : dp(4);
        content.set(left, dp(8), Math.max(left + 1, getWidth() - right), Math.max(dp(9), getHeight() - bottom));
    }

    private float pixelX(float x) {
        float range = visibleRange();
        float left = getLowestVisibleX();
        if (range <= 0f) return content.centerX();
        return content.left + (x - left) / range * content.width();
    }

    private float pixelY(float y, YAxis axis) {
        float min = yMin(axis);
        float max = yMax(axis);
        return content.bottom - (y - min) / (max - min) * content.height();
    }

    /** Where [e] is drawn, in pixels of this view. */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        computeContent();
        return new MPPointF(pixelX(e.getX()), pixelY(e.getY(), axis == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft));
    }

    // ── drawing ─────────────────────────────────────────────────────────────

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (!hasValues()) return;
        int save = canvas.save();
        canvas.clipRect(content.left - dp(8), 0, content.right + dp(8), getHeight());
        // Every set is scaled by the left axis whatever its axis dependency; the library uses the
        // axis each set depends on.
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set instanceof LineDataSet) drawLine(canvas, (LineDataSet) set);
            else if (set instanceof ScatterDataSet) drawScatter(canvas, (ScatterDataSet) set);
            else if (set instanceof BarDataSet) drawBars(canvas, (BarDataSet) set);
        }
        canvas.restoreToCount(save);
        Entry selected = entryFor(highlighted);
        if (selected != null && drawMarkers && marker != null) {
            // Only the marker is drawn for the selection; the library also draws highlight lines
            // through a selected line or scatter point.
            MPPointF pos = getPosition(selected, YAxis.AxisDependency.LEFT);
            marker.refreshContent(selected, highlighted);
            marker.draw(canvas, pos.x, pos.y);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float min = yMin(axis);
        float max = yMax(axis);
        int count = axis.getLabelCount();
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // Labels split the range evenly, so their values need not be round; the library picks
            // rounded intervals.
            float value = min + (max - min) * i / (count - 1);
            float y = pixelY(value, axis);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            boolean top = i == count - 1;
            if (axis.isDrawLabelsEnabled() && (!top || axis.isDrawTopYLabelEntryEnabled())) {
                float x = left ? content.left - dp(4) : content.right + dp(4);
                canvas.drawText(axis.getFormattedLabel(value), x, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(axis.getAxisLineColor());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float from = getLowestVisibleX();
        float to = getHighestVisibleX();
        float step = labelStep(xAxis, to - from);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTypeface(xAxis.getTypeface());
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Any position but TOP is drawn at the bottom, unlike the library, which also has inside
        // and both-sided labels.
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        for (float value = (float) Math.ceil(from / step) * step; value <= to + 1e-3f; value += step) {
            float x = pixelX(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float y = top ? content.top - dp(2) : content.bottom + textPaint.getTextSize() + dp(2);
                canvas.drawText(xAxis.getFormattedLabel(value), x, y, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(xAxis.getAxisLineColor());
            float y = top ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    /** The distance between x labels: the granularity, widened so at most the label count fit. */
    private static float labelStep(AxisBase axis, float range) {
        float step = axis.isGranularityEnabled() ? axis.getGranularity() : 0f;
        float even = range / Math.max(1, axis.getLabelCount() - 1);
        if (step <= 0f) return even > 0f ? even : 1f;
        while (range / step > axis.getLabelCount() * 2) step *= 2;
        return step;
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = pixelX(entries.get(i).getX());
            float y = pixelY(entries.get(i).getY(), axisLeft);
            if (i == 0) line.moveTo(x, y);
            else line.lineTo(x, y);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(pixelX(entries.get(entries.size() - 1).getX()), content.bottom);
            fill.lineTo(pixelX(entries.get(0).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, paint);
        if (!set.isDrawCirclesEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float x = pixelX(entries.get(i).getX());
            float y = pixelY(entries.get(i).getY(), axisLeft);
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            if (set.getCircleHoleRadius() > 0f && set.getCircleHoleRadius() < set.getCircleRadius()) {
                // The hole is always white; the library uses the set's hole colour.
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
            }
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set) {
        float width = data instanceof BarData ? ((BarData) data).getBarWidth() : 0.85f;
        float zero = pixelY(Math.max(0f, yMin(axisLeft)), axisLeft);
        for (BarEntry e : set.getEntries()) {
            float left = pixelX(e.getX() - width / 2f);
            float right = pixelX(e.getX() + width / 2f);
            float top = pixelY(e.getY(), axisLeft);
            paint.setStyle(Paint.Style.FILL);
            if (set.getGradientStart() != null) {
                paint.setShader(new LinearGradient(0, top, 0, zero, set.getGradientStart(),
                        set.getGradientEnd(), Shader.TileMode.CLAMP));
            } else {
                paint.setColor(set.getColor());
            }
            canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
            paint.setShader(null);
        }
    }

    private void drawScatter(Canvas canvas, ScatterDataSet set) {
        // Shape size and hole radius are used as pixels here; the library reads them as dp.
        float radius = set.getScatterShapeSize() / 2f;
        float hole = set.getScatterShapeHoleRadius();
        for (Entry e : set.getEntries()) {
            float x = pixelX(e.getX());
            float y = pixelY(e.getY(), axisLeft);
            paint.setColor(set.getColor());
            if (hole > 0f) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, radius - hole));
                canvas.drawCircle(x, y, (radius + hole) / 2f, paint);
            } else if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                // Every shape but the circle is drawn as a square; the library also draws
                // triangle, cross, X and chevron.
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint);
            }
        }
    }

    // ── touch ───────────────────────────────────────────────────────────────

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Long press, double tap, fling and scale callbacks never fire here, unlike the library's
        // touch listener.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                viewportAtTouch = getLowestVisibleX();
                dragging = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dX = event.getX() - touchStartX;
                float dY = event.getY() - touchStartY;
                // Drags move the x window only and stop with the finger; the library also drags
                // vertically when zoomed and decelerates after a fling by default.
                if (!dragging && dragEnabled && Math.abs(dX) > touchSlop) {
                    dragging = true;
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    computeContent();
                    float perPixel = visibleRange() / Math.max(1f, content.width());
                    viewportLeft = viewportAtTouch - dX * perPixel;
                    clampViewport();
                    invalidate();
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dX, dY);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                    if (highlightPerTap) selectNearest(event.getX());
                    performClick();
                }
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, lastGesture);
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, lastGesture);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the point nearest to [touchX] and tells the selection listener. */
    private void selectNearest(float touchX) {
        if (!hasValues()) return;
        computeContent();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                // Nearness is x pixel distance alone with no limit; the library also weighs y
                // distance and skips points beyond its maximum highlight distance.
                float distance = Math.abs(pixelX(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (best == null || (highlighted != null && highlighted.getX() == best.getX()
                && highlighted.getDataSetIndex() == best.getDataSetIndex())) {
            highlightValue(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
            return;
        }
        highlightValue(best);
        if (selectionListener != null) selectionListener.onValueSelected(entryFor(best), best);
    }
}
