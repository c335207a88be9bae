/*
 * Draws a crop overlay over the image and turns touch gestures into changes of the crop rectangle
 * held in TransformSettings. On each draw, b builds a screen-space crop rect from the settings and
 * the matrix u, then paints the mask or dim area, corner handles, thirds grid and frame lines over
 * it. Touch handling in y relies on a checkpoint, move, release order: a checkpoint snapshots u
 * into touchMatrix and the settings rect into startRect and picks a corner within reach; moves
 * then drag that corner, clamped to bounds through resolveCornerMove, clampEdge and CropEdge, or
 * pan and scale the whole rect; release pushes the final rect through notifyRectChanged. The
 * gesture fields activeCorner, startX, startY, touchMatrix and startRect hold values only from a
 * checkpoint until the next one. applyCropRect does nothing until B has supplied non-empty bounds.
 */
package text.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.media.CropHandle;

import geometry.MatrixPool;
import geometry.MultiRect;

import ly.img.android.pesdk.backend.layer.base.j_2;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.utils.RectMatrixUtilities;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

public class CropOverlayLayer extends j_2 {
  /**
   * Public, non-final statics, so a change here affects every instance and takes effect at the
   * next draw; the stroke, size and radius values are all multiplied by e where they are used.
   */
  public static int gridColor = 0x99ffffff;
  public static int dimColor = 0xaa000000;
  public static int frameColor = 0x66ffffff;
  public static int cornerColor = 0xffffffff;
  public static float cornerStrokeScale = 2;
  public static float frameStrokeScale = 2;
  public static float gridStrokeScale = 1;
  public static float cornerWidth = 14;
  public static float cornerHeight = 14;
  public static float touchRadius = 40;
  public static float strokeOffset = 8;
  /**
   * Written as the literal 14 + 2, matching cornerWidth plus cornerStrokeScale at their defaults,
   * but not recomputed if those fields are changed.
   */
  public static float frameCornerX = 14 + 2;
  public static float frameCornerY = 14 + 2;

  private final TransformSettings transformSettings;
  private float startScale = 1;
  private float scaleFactor = 1;
  private float origin[] = {0, 0};
  private Rect bounds;
  /**
   * Copy of the settings rect taken at the last checkpoint; pan and scale moves always restart
   * from it, so deltas do not pile up across move events.
   */
  private MultiRect startRect = MultiRect.obtainEmpty();
  /**
   * Snapshot of u taken at the checkpoint, so every move of one gesture maps points through the
   * same matrix even if u changes meanwhile.
   */
  private MatrixPool touchMatrix = MatrixPool.obtain();

  /**
   * Corner being dragged in the current gesture; null means moves pan and scale the whole rect
   * instead.
   */
  private CropHandle activeCorner = null;

  private float startX, startY;
  private boolean firstLayout = true;
  private Path cornerPath;
  private Paint framePaint;
  private Paint paint;
  private Paint clearPaint;
  /**
   * Scratch rect reused by resolveCornerMove so the caller's rect is only written once the result
   * is finite.
   */
  private MultiRect tempRect = MultiRect.obtainEmpty();

  public CropOverlayLayer(StateHandler stateHandler) {
    super(stateHandler);
    cornerPath = new Path();
    paint = new Paint();
    paint.setAntiAlias(true);
    framePaint = new Paint();
    framePaint.setAntiAlias(true);
    framePaint.setColor(frameColor);
    framePaint.setStyle(Paint.Style.STROKE);
    // framePaint keeps this stroke width of e; it is drawn only under the concat of u in b.
    framePaint.setStrokeWidth(e);
    clearPaint = new Paint();
    clearPaint.setAntiAlias(true);
    // CLEAR erases pixels already drawn to the canvas, which drawCircleMask uses to cut a hole in
    // its fill.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    transformSettings = stateHandler.m(TransformSettings.class);
  }

  @Override
  protected void onDetachedFromUI(StateHandler stateHandler) {
    super.onDetachedFromUI(stateHandler);
  }

  @Override
  protected void onAttachedToUI(StateHandler stateHandler) {
    super.onAttachedToUI(stateHandler);
  }

  /**
   * Returns the corner within the touch radius that is closest to the point, or null.
   */
  public CropHandle findNearestCorner(MultiRect rect, float[] point) {
    float distance;
    CropHandle activeCorner = null;
    // snapDistance starts at the touch radius and shrinks to each closer hit, so the loop ends
    // with the nearest corner; a tie keeps the earlier corner because the test is strict. With a
    // radius of 80 and corners at 50 and 30, 50 is taken first and then replaced by 30.
    float snapDistance = touchRadius * e;

    for (CropHandle closestEdge : CropHandle.CORNERS) {
      distance = distance(point, rect.getEdgePoint(closestEdge));
      if (distance < snapDistance) {
        snapDistance = distance;
        activeCorner = closestEdge;
      }
    }
    return activeCorner;
  }

  private float distance(float[] aPoint, float[] bPoint) {
    float x = aPoint[0] - bPoint[0];
    float y = aPoint[1] - bPoint[1];
    return (float) Math.sqrt(x * x + y * y);
  }

  @Override
  protected void g(EditorShowState editorStateModel) {
    super.g(editorStateModel);
  }


  protected void updateCropLayout() {
    // The first call always takes the else branch with initial false; later calls reapply with
    // true, true only while f is set, otherwise with f as both flags.
    if (!firstLayout && f) {
      applyCropRect(f, true);
    } else {
      firstLayout = false;

      applyCropRect(f, false);
    }
    // h runs even when applyCropRect skipped its work because the bounds were empty.
    h();
  }

  protected void redraw() {
    h();
  }

  private void resetRect(boolean initial, boolean animated) {
    // Clears scaleFactor and origin before the settings rect is pushed out again, then recycles
    // the rect V0 returned and calls U0 last.
    scaleFactor = 1;
    origin[0] = 0;
    origin[1] = 0;
    MultiRect tempRect = transformSettings.V0();
    notifyRectChanged(tempRect, initial, animated);
    tempRect.recycle();
    transformSettings.U0();
  }

  @Override
  public void w() {
    super.w();
    // Reapplies the rect with initial and animated both true before h.
    applyCropRect(true, true);
    h();
  }

  @Override
  public boolean A() {
    return false;
  }

  @Override
  public boolean D(TransformedMotionEvent event) {
    return false;
  }

  @Override
  public void C() {
    super.C();
    // U0 is called before applyCropRect, which calls it again inside resetRect if the bounds
    // allow.
    transformSettings.U0();
    applyCropRect(false, true);
    h();
  }

  @Override
  public boolean equals(Object obj) {
    return !(obj == null || getClass() != obj.getClass());
  }

  /**
   * True if the value is neither NaN nor infinite.
   */
  public static boolean isFinite(float value) {
    // NaN is the only float not equal to itself, and both infinities exceed Float.MAX_VALUE, so
    // 3.5f passes while 1f/0f and 0f/0f fail.
    return value == value && Math.abs(value) <= Float.MAX_VALUE;
  }

  @Override
  public void b(Canvas canvas) {
    if (f) {
      if (d().B0()) {
        canvas.save();
        // The bounds frame is drawn under u so it follows the same transform as the image; save
        // and restore keep u from leaking into the screen-space drawing below.
        canvas.concat(u);
        canvas.drawRect(bounds, framePaint);
        canvas.restore();
      }

      // The rect is rebuilt from the settings on each draw, so drawing always reflects the latest
      // state; it comes from the pool and is recycled after the last draw call.
      MultiRect rect = createTouchRect(u);
      if (transformSettings.u0().i()) {
        // The circle mask goes down before the dim overlay so the overlay still darkens everything
        // outside the crop rect on top of it.
        drawCircleMask(canvas, rect);
      }
      drawDimOverlay(canvas, rect);
      drawCornerHandle(canvas, rect, CropHandle.TOP_LEFT);
      drawCornerHandle(canvas, rect, CropHandle.TOP_RIGHT);
      drawCornerHandle(canvas, rect, CropHandle.BOTTOM_RIGHT);
      drawCornerHandle(canvas, rect, CropHandle.BOTTOM_LEFT);
      drawGridLines(canvas, rect);
      drawFrameCorners(canvas, rect);
      rect.recycle();
    }
  }

  @Override
  public void y(TransformedMotionEvent event) {
    super.y(event);
    // Corner drags use positions and deltas from the screen event because startX and startY then
    // hold screen points, while pans use the event's own deltas against the settings-space centre.
    TransformedMotionEvent transformedEvent = event.getScreenEvent();
    if (f) {
      MultiRect settingsRect = this.transformSettings.V0();

      if (event.isRelease()) {
        MultiRect tempRect = this.transformSettings.V0();
        // Release ends the gesture by pushing the final rect with initial and animated both true.
        notifyRectChanged(tempRect, true, true);
        tempRect.recycle();
      } else if (event.isCheckpoint()) {
        touchMatrix.set(u);

        MultiRect rect = createTouchRect(touchMatrix);
        // A corner is grabbed only with a single pointer; two or more pointers always pan and
        // scale.
        CropHandle startCorner = event.getPointerCount() == 1 ? findNearestCorner(rect, transformedEvent.getPosition(0)) : null;
        this.activeCorner = startCorner;
        if (startCorner != null) {
          float[] startPos = rect.getEdgePoint(startCorner);
          this.startX = startPos[0];
          this.startY = startPos[1];
          this.startScale = d().W();
          touchMatrix.set(u);
          startRect.copyFrom(settingsRect);
        } else {
          this.startX = settingsRect.centerX();
          this.startY = settingsRect.centerY();
          startRect.copyFrom(settingsRect);
        }
        rect.recycle();
      } else {
        MultiRect rect = createTouchRect(touchMatrix);
        if (activeCorner != null) {
          TransformedMotionEvent.TransformDiff transformDifference = transformedEvent.obtainTransformDifference();
          // The target is the corner's start position plus the total drag since the checkpoint,
          // not the last step, so rounding does not accumulate.
          float[] move = {startX + transformDifference.xDiff, startY + transformDifference.yDiff};
          transformDifference.recycle();
          boolean affected = resolveCornerMove(touchMatrix, rect, move, transformSettings.R0());

          updateTransformedCropRect(touchMatrix, rect);

          // With the aspect ratio free every move is passed on; with it locked only moves that had
          // to be clamped are.
          if (!transformSettings.R0() || affected) {
            float[] tempMove = rect.getEdgePoint(activeCorner);

            // The dragged corner is taken back out of screen space through the inverse of
            // touchMatrix, then through the matrix from Y0, before d().J0 receives it together
            // with startScale and the raw target.
            MatrixPool tempMatrix = touchMatrix.createInverted();

            tempMatrix.mapPoints(tempMove);
            tempMatrix.recycle();

            tempMatrix = this.transformSettings.Y0();
            tempMatrix.mapPoints(tempMove);
            tempMatrix.recycle();
            d().J0(startScale, tempMove, move);
          }

        } else {
          TransformedMotionEvent.TransformDiff transformDifference = event.obtainTransformDifference();
          settingsRect.copyFrom(startRect);
          // Scaling by the inverse of the pinch factor means spreading fingers to scale 2 halves
          // the rect's width and height.
          settingsRect.scaleCenter(1f / transformDifference.scale);
          // The centre moves against the finger delta; a drag of 30 to the right recentres the
          // rect 30 to the left of its start centre, within the constraint of centerAtConstrained.
          settingsRect.centerAtConstrained(startX - transformDifference.xDiff, startY - transformDifference.yDiff);
          transformDifference.recycle();
          updateCropRect(settingsRect);
          MultiRect tempRect = this.transformSettings.V0();
          // Moves notify without animation so the rect follows the finger; only release animates.
          notifyRectChanged(tempRect, true, false);
          tempRect.recycle();
        }
        rect.recycle();
      }
      settingsRect.recycle();
      h();
    }
  }

  protected void updateCropRect(MultiRect settingsRect) {
    this.transformSettings.k1(settingsRect);
  }

  /**
   * Moves the active corner of the rect to the given point, keeping it inside the bounds.
   */
  private boolean resolveCornerMove(MatrixPool touchMatrix, MultiRect rect, float move[], boolean aspectLocked) {
    // All changes go to tempRect first; rect is updated only at the end, and only if the corner
    // comes out finite.
    tempRect.copyFrom(rect);
    boolean affected = false;

    if (aspectLocked) {
      MatrixPool inverseMatrix = touchMatrix.createInverted();

      boolean succeed = false;
      // Four slots so one mapPoints call can map a corner and its neighbour together.
      float[] pointXY = new float[4];

      for (CropEdge type : CropEdge.values()) {
        // The target is reloaded for each side because the array is overwritten by the previous
        // side's clamp.
        pointXY[0] = move[0];
        pointXY[1] = move[1];


        inverseMatrix.mapPoints(pointXY);

        if (type.isOutside(pointXY, bounds)) {
          // When locked, the corner is not placed at the target but slid along the line toward its
          // vertical neighbour until it meets the crossed side, which keeps that side of the rect
          // on its line.
          float staticPoint[] = tempRect.getEdgePoint(activeCorner);
          float cornerRef[] = tempRect.getEdgePoint(activeCorner.getVerticalNeighbor());

          pointXY[0] = staticPoint[0];
          pointXY[1] = staticPoint[1];
          pointXY[2] = cornerRef[0];
          pointXY[3] = cornerRef[1];

          inverseMatrix.mapPoints(pointXY);

          type.clampToEdge(pointXY, bounds);

          if (isFinite(pointXY[0]) && isFinite(pointXY[1])) {
            touchMatrix.mapPoints(pointXY);

            tempRect.setEdgePosition(activeCorner, pointXY[0], pointXY[1]);
            succeed = true;
          }
        }
      }

      if (!succeed) {
        // No side needed clamping, so the corner goes straight to the target.
        tempRect.setEdgeFromArray(activeCorner, move);
      }
      affected = succeed;
      inverseMatrix.recycle();
    } else {
      tempRect.setEdgeFromArray(activeCorner, move);
      // Without the lock the corner is placed first and three lines are then clamped: the
      // horizontal neighbour toward its adjacent corner, the adjacent corner toward its horizontal
      // neighbour, and the corner itself toward its vertical neighbour; affected is true if any of
      // them moved.
      affected = clampEdge(touchMatrix, activeCorner.getHorizontalNeighbor(), activeCorner.getHorizontalNeighbor().getAdjacentNeighbor(), tempRect);
      affected |= clampEdge(touchMatrix, activeCorner.getAdjacentNeighbor(), activeCorner.getAdjacentNeighbor().getHorizontalNeighbor(), tempRect);
      affected |= clampEdge(touchMatrix, activeCorner, activeCorner.getVerticalNeighbor(), tempRect);
    }

    float[] pointXY = tempRect.getEdgePoint(activeCorner);
    if (isFinite(pointXY[0]) && isFinite(pointXY[1])) {
      rect.setEdgeFromArray(activeCorner, pointXY);
    } else {
      // A non-finite corner leaves rect unchanged and reports no clamp, so y does not pass it to
      // d().J0.
      affected = false;
    }
    return affected;
  }

  /**
   * Clamps the line from edge to neighbor against each side of the bounds and moves edge onto it.
   */
  public boolean clampEdge(MatrixPool touchMatrix, CropHandle edge, CropHandle neighbor, MultiRect rect) {
    MatrixPool inverseMatrix = touchMatrix.createInverted();
    boolean touched = false;
    // The points are read again on each side, so a clamp against one side feeds into the test for
    // the next.
    for (CropEdge type : CropEdge.values()) {
      float[] edgePoint = rect.getEdgePoint(edge);
      float[] neighborPoint = rect.getEdgePoint(neighbor);
      float[] pointXY = {edgePoint[0], edgePoint[1], neighborPoint[0], neighborPoint[1]};

      inverseMatrix.mapPoints(pointXY);

      if (type.isOutside(pointXY, bounds)) {
        // The edge point is replaced by where the line to the neighbour crosses that side; for a
        // top of 0, the point (10, -20) with neighbour (10, 100) becomes (10, 0).
        type.clampToEdge(pointXY, bounds);
        if (isFinite(pointXY[0]) && isFinite(pointXY[1])) {
          touchMatrix.mapPoints(pointXY);
          // The clamped point is mapped back to screen space before it is written into rect; the
          // neighbour is never moved here.
          rect.setEdgePosition(edge, pointXY[0], pointXY[1]);
          touched = true;
        }
      }
    }
    inverseMatrix.recycle();
    return touched;
  }

  protected void updateTransformedCropRect(MatrixPool touchMatrix, MultiRect rect) {
    this.transformSettings.o1(touchMatrix, rect);
  }

  /**
   * Apply crop rectangle
   */
  private void applyCropRect(boolean initial, boolean animated) {
    if (bounds != null) {
      // Without positive sizes for both bounds and v there is nothing to fit, so the call is
      // skipped and no rect is pushed.
      if (bounds.width() > 0 && bounds.height() > 0 && v.width() > 0 && v.height() > 0) {
        resetRect(initial, animated);
      }
    }
  }

  /**
   * Trigger a rect change
   */
  private void notifyRectChanged(MultiRect rect, boolean initial, boolean animated) {
    try {
      // The initial flag is not used here; a StateUnboundedException is caught and the change is
      // dropped.
      d().K(rect, d().R(), animated);
    } catch (StateObservable.StateUnboundedException unbound) {
    }
  }

  private MultiRect createTouchRect(MatrixPool matrix) {
    // The returned rect is taken from the pool; every caller recycles it when done.
    MultiRect rect = transformSettings.C0(MultiRect.obtain(), matrix);
    if (transformSettings.R0()) {
      // Under the aspect lock the rect is first fitted to the ratio from v0 and then told to keep
      // it for later edits.
      rect.fitAspectRatio(transformSettings.v0());
      rect.setAspectRatio(transformSettings.v0());
    }
    // The minimum size keeps the rect from collapsing to zero or inverting while a corner is
    // dragged past its opposite.
    rect.setMinimumSize(strokeOffset * e);
    return rect;
  }

  @Override
  public void B(Rect rect) {
    // The passed object itself is kept, so later changes to it are seen here without another call.
    this.bounds = rect;
  }

  private void drawFrameCorners(Canvas canvas, RectF bound) {
    paint.setColor(gridColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(e * frameStrokeScale);

    // Each side line is inset by this offset at both ends so it stops short of the corner handles.
    float cornerXOffset = e * frameCornerX;
    float cornerYOffset = e * frameCornerY;

    float left = bound.left;
    float top = bound.top;
    float right = bound.right;
    float bottom = bound.bottom;
    // Math.max stops a line from reversing on a small rect; with left 0, right 20 and an offset of
    // 16, the top line runs from 16 to max(4, 16) = 16, so it has zero length.
    canvas.drawLines(
        new float[]{
            left + cornerXOffset, top, /*                   */ Math.max(right - cornerXOffset, left + cornerXOffset), top,
            left, top + cornerYOffset, /*                   */ left, Math.max(bottom - cornerYOffset, top + cornerYOffset),
            right, top + cornerYOffset, /*                  */ right, Math.max(bottom - cornerYOffset, top + cornerYOffset),
            left + cornerXOffset, bottom, /*                */ Math.max(right - cornerXOffset, left + cornerXOffset), bottom
        },
        paint
    );
  }

  /**
   * Draw grid lines
   */
  private void drawGridLines(Canvas canvas, RectF rect) {
    paint.setColor(gridColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(e * gridStrokeScale);

    // Two horizontal and two vertical lines split the rect into thirds; with top 0 and height 300
    // the horizontal lines fall at 100 and 200.
    canvas.drawLines(
            new float[]{
                    rect.left, rect.top + rect.height() * 1f / 3f, /*                      */ rect.right, rect.top + rect.height() * 1f / 3f,
                    rect.left, rect.top + rect.height() * 2f / 3f, /*                      */ rect.right, rect.top + rect.height() * 2f / 3f,
                    rect.left + rect.width() * 1f / 3f, rect.top, /*                       */ rect.left + rect.width() * 1f / 3f, rect.bottom,
                    rect.left + rect.width() * 2f / 3f, rect.top, /*                       */ rect.left + rect.width() * 2f / 3f, rect.bottom
            },
            paint
    );
  }

  private void drawCircleMask(Canvas canvas, RectF rect) {
    // The radius comes from the width alone, less one stroke width and rounded down; a width of
    // 200 with a stroke of 4 gives 98.
    float half = ((float) Math.floor((rect.width() - e * frameStrokeScale) / 2f));
    canvas.drawColor(Color.parseColor("#99000000"));
    // Drawing with clearPaint erases the fill inside the circle, leaving it transparent.
    canvas.drawCircle(rect.centerX(), rect.centerY(), half, clearPaint);
  }

  private void drawDimOverlay(Canvas canvas, RectF bounds) {
    paint.setColor(dimColor);
    paint.setStyle(Paint.Style.FILL);

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Four rects cover the canvas outside the crop rect: full-width bands above and below, and
    // side strips only between its top and bottom, so no area is darkened twice.
    canvas.drawRect(0, 0, width, bounds.top, paint);
    canvas.drawRect(0, bounds.top, bounds.left, bounds.bottom, paint);
    canvas.drawRect(bounds.right, bounds.top, width, bounds.bottom, paint);
    canvas.drawRect(0, bounds.bottom, width, height, paint);
  }

  /**
   * Draw corner handle
   */
  private void drawCornerHandle(Canvas canvas, MultiRect rect, CropHandle edge) {
    paint.setColor(cornerColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(e * cornerStrokeScale);
    cornerPath.reset();
    // Each arm is capped at half the rect's side, so on a small rect the arms of two neighbouring
    // handles meet but never cross.
    float width = Math.min(e * cornerWidth, rect.getWidth() / 2f);
    float height = Math.min(e * cornerHeight, rect.getHeight() / 2f);
    // The path is built around the origin with arms pointing into the rect, then shifted to the
    // corner point; any handle other than the four corners throws.
    switch (edge) {
      case TOP_LEFT:
        cornerPath.moveTo(0, +height);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(+width, 0);
        break;
      case BOTTOM_LEFT:
        cornerPath.moveTo(0, -height);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(+width, 0);
        break;
      case BOTTOM_RIGHT:
        cornerPath.moveTo(0, -height);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(-width, 0);
        break;
      case TOP_RIGHT:
        cornerPath.moveTo(0, +height);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(-width, 0);
        break;
      default:
        throw new RuntimeException("EDGE unknown");
    }
    float[] position = rect.getEdgePoint(edge);
    cornerPath.offset(position[0], position[1]);
    canvas.drawPath(cornerPath, paint);
  }

  /**
   * Sides of the bounds a point can lie beyond.
   */
  private enum CropEdge {
    /**
     * Each constant tests one side with a strict comparison, so a point lying exactly on that side
     * counts as inside; clampToEdge sets the coordinate across that side and keeps the other one
     * on the line from the first point to the second.
     */
    TOP {
      @Override
      boolean isOutside(float[] pointXY, Rect rect) {
        return pointXY[1] < rect.top;
      }

      @Override
      void clampToEdge(float[] pointXY, Rect rect) {
        pointXY[0] = RectMatrixUtilities.calculateLineIntersectionX(pointXY, rect.top);
        pointXY[1] = rect.top;
      }
    },
    BOTTOM {
      @Override
      boolean isOutside(float[] pointXY, Rect rect) {
        return pointXY[1] > rect.bottom;
      }

      @Override
      void clampToEdge(float[] pointXY, Rect rect) {
        pointXY[0] = RectMatrixUtilities.calculateLineIntersectionX(pointXY, rect.bottom);
        pointXY[1] = rect.bottom;
      }
    },
    LEFT {
      @Override
      boolean isOutside(float[] pointXY, Rect rect) {
        return pointXY[0] < rect.left;
      }

      @Override
      void clampToEdge(float[] pointXY, Rect rect) {
        pointXY[1] = RectMatrixUtilities.calculateLineIntersectionY(pointXY, rect.left);
        pointXY[0] = rect.left;
      }
    },
    RIGHT {
      @Override
      boolean isOutside(float[] pointXY, Rect rect) {
        return pointXY[0] > rect.right;
      }

      @Override
      void clampToEdge(float[] pointXY, Rect rect) {
        pointXY[1] = RectMatrixUtilities.calculateLineIntersectionY(pointXY, rect.right);
        pointXY[0] = rect.right;
      }
    };

    /**
     * check if point is outside of rect
     */
    abstract boolean isOutside(float pointXY[], Rect rect);

    /**
     * clamp point to bound
     */
    abstract void clampToEdge(float pointXY[], Rect rect);
  }
}
