/*
 * Draws two concentric circular arcs with a filled dot at each end: a grey outer track that always
 * spans the full 300 degrees, and an inner progress arc whose sweep is innerArcPercent of those
 * 300 degrees. Both arcs start at 120 degrees, so a 60-degree gap is left at the bottom. The
 * constructors load colours and stroke widths from resources and then build the paints.
 * setInnerArcPercent stores the fraction and triggers a redraw, and onDraw recolours the inner arc
 * each frame, blending it toward a second colour once less than half remains.
 */
package co.lanvevio.lanvevio.ui.views;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.lanvevio.lanvevio.R;

public class ActivityTimerView extends View {

    /**
     * The outer pair of paints keeps its grey colour; the inner pair is recoloured in every onDraw
     * from innerArcPercent, so any colour set on it elsewhere is overwritten at the next frame.
     */
    private Paint outerTrackPaint;
    private Paint outerDotPaint;
    private Paint innerArcPaint;
    private Paint innerDotPaint;
    private float outerStrokeWidth;
    private float innerStrokeWidth;
    private int accentColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private ArgbEvaluator colorEvaluator;
    /**
     * Fraction of the 300-degree sweep filled by the inner arc; it starts at 1 (full) and is not
     * clamped, so 1.2 would sweep 360 degrees and values under 0.01 hide the inner ring.
     */
    private float innerArcPercent;
    /**
     * Shared by both drawRing calls, each of which resets it before drawing.
     */
    private RectF arcBounds;

    /**
     * All four constructors load the same colours and widths and then call initPaints, which reads
     * accentColor and both stroke widths, so those fields must be set first.
     */
    public ActivityTimerView(Context context) {
        super(context);
        this.accentColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientStartColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientEndColor = getContext().getResources().getColor(R.color.colorAccentSecondary);
        this.outerStrokeWidth = getResources().getDimension(R.dimen.activity_timer_view_outer_stroke_width);
        this.innerStrokeWidth =  getResources().getDimension(R.dimen.activity_timer_view_inner_stroke_width);
        this.innerArcPercent = 1;
        this.colorEvaluator = new ArgbEvaluator();
        initPaints();
    }

    public ActivityTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.accentColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientStartColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientEndColor = getContext().getResources().getColor(R.color.colorAccentSecondary);
        this.outerStrokeWidth = getResources().getDimension(R.dimen.activity_timer_view_outer_stroke_width);
        this.innerStrokeWidth =  getResources().getDimension(R.dimen.activity_timer_view_inner_stroke_width);
        this.innerArcPercent = 1;
        this.colorEvaluator = new ArgbEvaluator();
        initPaints();
    }

    public ActivityTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.accentColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientStartColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientEndColor = getContext().getResources().getColor(R.color.colorAccentSecondary);
        this.outerStrokeWidth = getResources().getDimension(R.dimen.activity_timer_view_outer_stroke_width);
        this.innerStrokeWidth =  getResources().getDimension(R.dimen.activity_timer_view_inner_stroke_width);
        this.innerArcPercent = 1;
        this.colorEvaluator = new ArgbEvaluator();
        initPaints();
    }

    public ActivityTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.accentColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientStartColor = getContext().getResources().getColor(R.color.colorAccent);
        this.gradientEndColor = getContext().getResources().getColor(R.color.colorAccentSecondary);
        this.outerStrokeWidth = getResources().getDimension(R.dimen.activity_timer_view_outer_stroke_width);
        this.innerStrokeWidth =  getResources().getDimension(R.dimen.activity_timer_view_inner_stroke_width);
        this.innerArcPercent = 1;
        this.colorEvaluator = new ArgbEvaluator();
        initPaints();
    }

    private void initPaints() {
        this.outerTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        outerTrackPaint.setColor(getContext().getResources().getColor(R.color.greyish_brown));
        outerTrackPaint.setStyle(Paint.Style.STROKE);
        outerTrackPaint.setStrokeWidth(outerStrokeWidth);

        outerDotPaint.setColor(getContext().getResources().getColor(R.color.greyish_brown));
        outerDotPaint.setStyle(Paint.Style.FILL);

        innerArcPaint.setColor(accentColor);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeWidth(innerStrokeWidth);

        innerDotPaint.setColor(accentColor);
        innerDotPaint.setStyle(Paint.Style.FILL);

        this.arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outer track: full sweep and no inset, so it is drawn on every frame; its dot paint gives
        // it round ends.
        drawRing(canvas, outerStrokeWidth, outerTrackPaint, outerDotPaint, 0, 1);

        // Below half, the inner colour is blended from gradientStartColor toward gradientEndColor
        // as the arc empties: at 0.25 the factor is 1 - 0.25 / 0.5 = 0.5 (halfway), at 0 it is
        // fully gradientEndColor, and just under 0.5 it is almost gradientStartColor.
        if (innerArcPercent < 0.5f) {
            float gradientStartPercent = (1 - innerArcPercent / 0.5f);
            int startCircleColor = (int)colorEvaluator.evaluate(gradientStartPercent, gradientStartColor, gradientEndColor);
            innerDotPaint.setColor(startCircleColor);
            innerArcPaint.setColor(startCircleColor);
        } else {
            innerDotPaint.setColor(accentColor);
            innerArcPaint.setColor(accentColor);
        }
        // The inset of half the stroke difference puts the inner ring on the outer ring's radius:
        // for a 200 by 300 view with strokes 20 and 10, the outer radius is (200 - 20) / 2 = 90
        // and the inner is (200 - 10 - 2 * 5) / 2 = 90.
        drawRing(canvas, innerStrokeWidth, innerArcPaint, innerDotPaint, (outerStrokeWidth - innerStrokeWidth) / 2f, innerArcPercent);

        super.onDraw(canvas);
    }

    /**
     * Draws one arc from 120 degrees (lower left, as canvas angles grow clockwise from three
     * o'clock) with a sweep of 300 times percent, plus a filled dot whose diameter equals the
     * stroke at each end, so the arc looks round-capped. The outerStrokeWidth parameter shadows
     * the field and is the stroke of whichever ring is being drawn.
     */
    private void drawRing(Canvas canvas, float outerStrokeWidth, Paint arcPaint, Paint dotPaint, float innerArcOffset, float percent) {

        // Fractions under 1% draw nothing at all, not even the start dot.
        if (percent < 0.01f) return;

        // Subtracting the stroke keeps the stroke, which is centred on the path, inside the view.
        float arcWidth = getWidth() - outerStrokeWidth;
        float arcWidthOffset = arcWidth - innerArcOffset * 2;
        float arcHeight = getHeight() - outerStrokeWidth;
        float arcHeightOffset = arcHeight - innerArcOffset * 2;


        //forcing circling!
        float arcDiameter;
        // Half of the smaller span is used, so arcDiameter holds the radius and the ring stays
        // circular in a view that is not square.
        if (arcWidthOffset > arcHeightOffset) arcDiameter = arcHeightOffset / 2f;
        else arcDiameter = arcWidthOffset / 2;

        float arcCenterX = getWidth()/2;
        float arcCenterY = getHeight()/2;

        arcBounds.set(arcCenterX - arcDiameter, arcCenterY - arcDiameter,
                arcCenterX + arcDiameter, arcCenterY + arcDiameter);


        // At percent 1 the sweep ends at 420, that is 60 degrees (lower right), which leaves the
        // 60-degree gap at the bottom.
        float outerSweep = 300 * percent;
        canvas.drawArc(arcBounds, 120, outerSweep, false, arcPaint);

        //draw start circle
        float startCircleCenterX = (float)(arcCenterX + arcDiameter * Math.cos(Math.toRadians(120)));
        // cos and sin of the start angle place the dot on the arc's path, matching drawArc's
        // clockwise, y-down angles.
        float startCircleCenterY = (float)(arcCenterY + arcDiameter * Math.sin(Math.toRadians(120)));


        //draw end circle
        float endCircleCenterX = (float)(arcCenterX + arcDiameter * Math.cos(Math.toRadians(120 + outerSweep)));
        // The end dot uses the same formula at the end angle, 120 plus the sweep.
        float endCircleCenterY = (float)(arcCenterY + arcDiameter * Math.sin(Math.toRadians(120 + outerSweep)));

        canvas.drawCircle(startCircleCenterX, startCircleCenterY, (outerStrokeWidth)/2f, dotPaint);
        canvas.drawCircle(endCircleCenterX, endCircleCenterY, (outerStrokeWidth)/2f, dotPaint);
    }

    /**
     * Stores the fraction and invalidates, so onDraw recolours and redraws the inner ring.
     */
    public void setInnerArcPercent(float percent) {
        this.innerArcPercent = percent;
        invalidate();
    }
}
