/*
 * Draws a rounded-rectangle frame whose stroke on each side is a linear gradient from fadeColor at
 * the view edge to strokeColor one stroke width inward, with a thin white line over each rounded
 * corner. Each corner arc is split at 45 degrees, and each half uses the gradient paint of the
 * side it meets. initPaints builds the top and left gradients, which sit at fixed coordinates,
 * while onSizeChanged builds the right and bottom ones from the new size, so those two paints have
 * no shader before the first size change. setWithTop and setWithBottom replace the rounded top or
 * bottom with an open, square end.
 */
package co.lanvevio.lanvevio.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.utils.DimensionUtils;

public class GradientRoundCornersStrokeView extends View {


    /**
     * Last size passed to onSizeChanged; drawBorder reads these rather than getWidth and
     * getHeight.
     */
    protected int width;
    protected int height;
    private Paint topPaint;
    private Paint leftPaint;
    private Paint rightPaint;
    private Paint bottomPaint;
    private Paint whitePaint;
    private int strokeColor;
    private int fadeColor;

    /**
     * Corner radii and stroke width are converted from dp once, when the view is constructed.
     */
    float cornerRadiusX = DimensionUtils.dpToPx(10);
    float cornerRadiusY = DimensionUtils.dpToPx(10);
    int strokeWidth = DimensionUtils.dpToPx(9);

    /**
     * When false, drawBorder skips that edge's corners and line and runs the side lines straight
     * to the edge.
     */
    private boolean withTop = true;
    private boolean withBottom = true;

    public GradientRoundCornersStrokeView(Context context) {
        super(context);
        initPaints();
    }

    public GradientRoundCornersStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GradientRoundCornersStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public GradientRoundCornersStrokeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


    protected void initPaints() {

        strokeColor = getResources().getColor(R.color.greyish_brown_32);
        fadeColor = getResources().getColor(R.color.greyish_brown_00);

        // Runs from fadeColor at y 0 to strokeColor at y = strokeWidth and is clamped beyond that;
        // the left gradient does the same along x.
        Shader topGradient = new LinearGradient(
                0, 0,
                0, strokeWidth,
                fadeColor, strokeColor,
                Shader.TileMode.CLAMP);

        Shader leftGradient = new LinearGradient(
                0, 0,
                strokeWidth, 0,
                fadeColor, strokeColor,
                Shader.TileMode.CLAMP);


        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.STROKE);
        topPaint.setStrokeWidth(strokeWidth);
        topPaint.setShader(topGradient);

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setStrokeWidth(strokeWidth);
        leftPaint.setShader(leftGradient);

        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setStrokeWidth(strokeWidth);

        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setStrokeWidth(strokeWidth);


        // Thin 2 dp white stroke, drawn only over the corner arcs.
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setColor(getResources().getColor(R.color.white));
        whitePaint.setStrokeWidth(DimensionUtils.dpToPx(2));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The right and bottom gradients mirror the left and top ones from the far edges inward;
        // their anchors depend on w and h, so they are rebuilt on every size change.
        Shader rightGradient = new LinearGradient(
                w, 0,
                w - strokeWidth, 0,
                fadeColor, strokeColor,
                Shader.TileMode.CLAMP);
        rightPaint.setShader(rightGradient);

        Shader bottomGradient = new LinearGradient(
                0, h,
                0, h - strokeWidth,
                fadeColor, strokeColor,
                Shader.TileMode.CLAMP);
        bottomPaint.setShader(bottomGradient);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
         drawBorder(canvas, withTop, withBottom);
    }

    private void drawBorder(Canvas canvas, boolean withTop, boolean withBottom) {
        //safety
        if (cornerRadiusX < 0) cornerRadiusX = 0;
        // The clamps write back into the fields, so a radius cut to fit a small view stays cut
        // after the view grows; width / 2 is integer division, so width 25 gives 12.
        if (cornerRadiusY < 0) cornerRadiusY = 0;
        if (cornerRadiusX > width / 2) cornerRadiusX = width / 2;
        if (cornerRadiusY > height / 2) cornerRadiusY = height / 2;


        // Length of each side's straight part between the corner ovals, e.g. width 200 and radius
        // 30 give 140.
        float widthOffset = width - cornerRadiusX*2;
        float heightOffset = height - cornerRadiusY*2;

        // The top-right corner is painted from 0 to -45 degrees with the right gradient and from
        // -45 to -90 with the top gradient (negative sweeps run counter-clockwise, toward twelve
        // o'clock), then the white line covers the whole quarter; the top-left corner repeats this
        // from 270 down to 180.
        if (withTop) {
            canvas.drawArc(width - cornerRadiusX*2, 0, width, 0+cornerRadiusY*2, 0, -45, false, rightPaint);
            canvas.drawArc(width - cornerRadiusX*2, 0, width, 0+cornerRadiusY*2, -45, -45, false, topPaint);
            canvas.drawArc(width - cornerRadiusX*2, 0, width, 0+cornerRadiusY*2, 0, -90, false, whitePaint);
            canvas.drawLine(cornerRadiusX + widthOffset, 0, cornerRadiusX, 0, topPaint);
            canvas.drawArc(0, 0, 0+cornerRadiusX*2, 0+cornerRadiusY*2, 270, -45, false, topPaint);
            canvas.drawArc(0, 0, 0+cornerRadiusX*2, 0+cornerRadiusY*2, 225, -45, false, leftPaint);
            canvas.drawArc(0, 0, 0+cornerRadiusX*2, 0+cornerRadiusY*2, 270, -90, false, whitePaint);
        } else {
            // Without a top, the side lines run straight up to y 0 and no top line is drawn, so
            // the top edge is left open.
            canvas.drawLine(width, 0 + cornerRadiusY, width, 0, rightPaint);
            canvas.drawLine(0, 0, 0, cornerRadiusY, leftPaint);
        }
        // Straight left side between the corners, drawn in both cases.
        canvas.drawLine(0, 0+cornerRadiusY, 0, cornerRadiusY + heightOffset, leftPaint);
        // The bottom corners use the same split: left then bottom gradient from 180 to 90, and
        // bottom then right gradient from 90 to 0.
        if (withBottom) {
            canvas.drawArc(0, height - cornerRadiusY*2, 0+cornerRadiusX*2, height, 180, -45, false, leftPaint);
            canvas.drawArc(0, height - cornerRadiusY*2, 0+cornerRadiusX*2, height, 135, -45, false, bottomPaint);
            canvas.drawArc(0, height - cornerRadiusY*2, 0+cornerRadiusX*2, height, 180, -90, false, whitePaint);
            canvas.drawLine(cornerRadiusX, height, width - cornerRadiusX, height, bottomPaint);
            canvas.drawArc(width - cornerRadiusX*2, height - cornerRadiusY*2, width, height, 90, -45, false, bottomPaint);
            canvas.drawArc(width - cornerRadiusX*2, height - cornerRadiusY*2, width, height, 45, -45, false, rightPaint);
            canvas.drawArc(width - cornerRadiusX*2, height - cornerRadiusY*2, width, height, 90, -90, false, whitePaint);
        } else {
            // Without a bottom, the sides run down to height and no bottom line is drawn.
            canvas.drawLine(0, height - cornerRadiusY, 0, height, leftPaint);
            canvas.drawLine(width, height, width, height-cornerRadiusY, rightPaint);
        }
        // Straight right side between the corners, drawn upward.
        canvas.drawLine(width, height-cornerRadiusY, width, height - cornerRadiusY - heightOffset, rightPaint);
    }

    /**
     * Neither setter invalidates, so a change shows only at the next draw; set them before the
     * view is first drawn or invalidate afterwards.
     */
    public void setWithTop(boolean withTop) {
        this.withTop = withTop;
    }

    public void setWithBottom(boolean withBottom) {
        this.withBottom = withBottom;
    }

}
