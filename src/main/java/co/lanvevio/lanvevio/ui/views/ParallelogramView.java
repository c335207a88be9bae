/*
 * Custom View that draws a rounded, optionally slanted outline, filled and/or stroked. The
 * constructor reads styled attributes and builds the two paints and one path. onSizeChanged
 * records the size. onDraw rebuilds the path on every frame from the size, the slants, the corner
 * radius and the diagonal flags. Each side is either slanted, using slantBottom and cornerRadius,
 * or drawn as a full rounded corner of radius slantTop.
 */
package co.lanvevio.lanvevio.ui.views;

import app.di.StyleableAttributes;

import app.gating.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class ParallelogramView extends View {
    protected int viewWidth;
    protected int viewHeight;
    private Path path;
    private int cornerRadius;
    private boolean drawRightDiagonal = true;
    private boolean drawLeftDiagonal = true;
    private boolean drawFill = true;
    private boolean drawStroke = true;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;

    /**
     * Slant offsets in pixels, read from attributes with a default of 0.
     */
    float slantTop;
    float slantBottom;

    public ParallelogramView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
    }

    Paint strokePaint;
    Paint fillPaint;

    private void readAttributes(@Nullable AttributeSet attributeSet) {
        // Without an attribute set, every field keeps its Java default, so strokeWidth is 0 rather
        // than 1 dp and both colors are 0.
        if (attributeSet != null) {
            TypedArray typedAttributes =
                    getContext()
                            .getTheme()
                            .obtainStyledAttributes(
                                    attributeSet, StyleableAttributes.attributeIdSet153, 0, 0);
            try {
                drawFill = typedAttributes.getBoolean(1, true);
                drawStroke = typedAttributes.getBoolean(4, true);
                drawRightDiagonal = typedAttributes.getBoolean(3, true);
                drawLeftDiagonal = typedAttributes.getBoolean(2, true);
                fillColor = typedAttributes.getColor(5, Color.TRANSPARENT);
                strokeColor = typedAttributes.getColor(8, Color.TRANSPARENT);
                // Each numbered index reads one entry of attributeIdSet153 into the field it is
                // assigned to.
                strokeWidth = typedAttributes.getDimensionPixelSize(9, AppUtils.dpToPx(1));
                slantTop =  typedAttributes.getDimensionPixelSize(7, 0);
                slantBottom =  typedAttributes.getDimensionPixelSize(6, 0);
                // The default of -1 makes onDraw fall back to a computed radius.
                cornerRadius =  typedAttributes.getDimensionPixelSize(0, -1);

            } finally {
                // Recycled in finally so that the TypedArray is returned even if reading an
                // attribute throws.
                typedAttributes.recycle();
            }
        }
        // The paints are built once, here, and reused on every draw; the color setters update them
        // in place.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(strokeColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setColor(fillColor);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Doubled slants give the width and height of the ovals passed to arcTo, whose radius is
        // the slant itself; for example, slantTop 10 gives a 20 by 20 oval.
        float slantDoubleTop =  slantTop * 2;
        float slantDoubleBottom =  slantBottom * 2;
        path.reset();
        // The bounds are inset by strokeWidth on every side, because a stroke is centered on the
        // path and would otherwise be clipped at the view's edges.
        int left = strokeWidth;
        int right = viewWidth - strokeWidth;
        int top = strokeWidth;
        int bottom = viewHeight - strokeWidth;
        // A non-positive radius becomes 10% of the width, for example 20 for a view 200 px wide.
        // The result is written back, so it stays fixed after the first draw.
        cornerRadius = cornerRadius <= 0 ? (int) (viewWidth * 0.10) : cornerRadius;
        // Right side: the slanted branch curves from the top edge down, then runs inward by
        // cornerRadius toward the bottom.
        if (drawRightDiagonal) {
            path.moveTo(right -  slantBottom - strokeWidth, top);
            path.quadTo(
                    right - strokeWidth,
                    top,
                    viewWidth - strokeWidth,
                    slantBottom);
            path.lineTo(right - cornerRadius, bottom - slantBottom);
            path.quadTo(
                    right - cornerRadius,
                    bottom,
                    right - cornerRadius - slantBottom,
                    bottom);
        } else {
            // Here the right Radius is a full radius
            path.moveTo(
                    right - slantTop - strokeWidth,
                    top);
            path.quadTo(right, top, right, slantTop);
            path.lineTo(right, bottom - slantTop);
            // Bottom-right quarter arc, sweeping 0 to 90 degrees.
            path.arcTo(right - slantDoubleTop, bottom -  slantDoubleTop, right, bottom, 0, 90, false);
        }

        // Bottom-left corner, sweeping 90 to 180 degrees. The diagonal branch then climbs to the
        // top edge, offset by cornerRadius.
        if (drawLeftDiagonal) {
            path.arcTo(strokeWidth, bottom -  slantDoubleBottom, slantDoubleBottom, bottom, 90, 90, false);
            path.lineTo(left + cornerRadius, top);
            path.quadTo(left + cornerRadius, top, left + slantBottom + cornerRadius, top);
        } else {

            // A full rounded left side: bottom-left arc, straight left edge, then top-left arc
            // sweeping 180 to 270 degrees.
            path.arcTo(strokeWidth, bottom -  slantDoubleTop, slantDoubleTop, bottom, 90, 90, false);

            path.lineTo(strokeWidth, slantTop + strokeWidth);
            path.arcTo(strokeWidth, strokeWidth, slantDoubleTop, slantDoubleTop, 180, 90, false);
        }
        // Returns along the top edge to near the start point; the path is never closed, but
        // filling treats it as closed.
        if (drawRightDiagonal) {
            path.lineTo(right -  slantBottom, strokeWidth);
        } else {
            path.lineTo( right - slantTop, strokeWidth);
        }
        // Fill is drawn before stroke, so the stroke lies on top of the fill's edge.
        if (drawFill) {
            canvas.drawPath(path, fillPaint);
        }
        if (drawStroke) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads the size from these fields, so nothing is drawn at the right size before
        // the first layout.
        viewWidth = w;
        viewHeight = h;
    }

    public void setDrawFill(boolean drawFill) {
        this.drawFill = drawFill;
        invalidate();
    }

    public void setDrawLeftDiagonal(boolean drawLeftDiagonal) {
        this.drawLeftDiagonal = drawLeftDiagonal;
    }

    public void setDrawRightDiagonal(boolean drawRightDiagonal) {
        this.drawRightDiagonal = drawRightDiagonal;
    }

    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }

    public void setFillColor(@ColorInt int fillColor) {
        // The paint is updated as well, because onDraw reads the color only from fillPaint.
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
    }
}
