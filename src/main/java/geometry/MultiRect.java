/*
 * A pooled, parcelable float rectangle that can hold an aspect ratio, a minimum size and a
 * bounding rect, and re-applies them after most mutations. Overridden RectF operations call
 * constrain, which works out a target width and height and passes them to resizeAtEdge.
 * resizeAtEdge rebuilds the rect at that size and moves it so a chosen handle point, or the center
 * when none is given, stays where it was, with clampOffsetTo pushing it back inside the bounds.
 * Instances come from one shared ObjectPool through the obtain factories and return through
 * recycle unless marked permanent. reset clears the constraints so a reused instance starts
 * unconstrained.
 */
package geometry;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.media.CropHandle;
import ly.img.android.pesdk.utils.MathUtils;
import ly.img.android.pesdk.utils.Trace;

public
class MultiRect extends RectF implements Recyclable, Bounded {

  /**
   * Shared pool that every obtain factory draws from; new instances are built with the protected
   * no-argument constructor.
   */
  private static final ObjectPool<MultiRect> pool =
    new ObjectPool<MultiRect>(
      2000, new ObjectPool.PoolModuleCreator<MultiRect>() {
        @Override
        public MultiRect createPoolObject() {
          return new MultiRect();
        }
      });
  /**
   * Parcel creation allocates with new rather than the pool, and the fresh instance has no
   * constraints, so the constrain call in readFromParcel leaves the read edges as they are.
   */
  public static final Parcelable.Creator<MultiRect> CREATOR = new Parcelable.Creator<MultiRect>() {
    @Override
    public
    MultiRect createFromParcel(Parcel in) {
      MultiRect r = new MultiRect();
      r.readFromParcel(in);
      return r;
    }

    @Override
    public
    MultiRect[] newArray(int size) {
      return new MultiRect[size];
    }
  };

  /**
   * Set only by the obtainPermanent factories; it makes recycle() refuse, and only reset clears
   * it.
   */
  private boolean permanent = false;
  /**
   * Consulted only while limitToBounds is true; setBounds(null) keeps the old contents but they
   * are ignored.
   */
  private RectF bounds = new RectF();
  private float minimumSize = Float.MIN_VALUE;
  private boolean hasMinimumSize = false;
  private boolean limitToBounds = false;
  /**
   * Boxed so that null can mean no ratio constraint; hasAspectRatio tests exactly this.
   */
  private Double aspectRatio = null;

  /**
   * The set inside fitAspectRatio runs constrain with the previous ratio, because the new ratio is
   * stored only afterwards; the final constrain(null) then applies the new one.
   */
  public
  MultiRect setAspectRatio(double a) {
    fitAspectRatio(a);

    aspectRatio = a;
    constrain(null);
    return this;
  }

  public
  double getAspectRatio() {
    // A zero side returns 0 instead of an infinite or NaN ratio; a 200x100 rect returns 2.0.
    if(width() == 0 || height() == 0) {
      return 0d;
    }
    return (double) width() / (double) height();
  }

  /**
   * The shorter side of the current rect becomes the shorter side of the result, centered on the
   * old center. Example: 200x100 with a = 2 gives minSize 100, h = 50, w = 100, so 200x100; with a
   * = 0.5, w = 50, h = 100, so 100x200. A ratio of exactly 1 takes the else branch and yields a
   * square.
   */
  public
  void fitAspectRatio(double a) {
    double minSize = Math.min(width(), height());
    double mx = centerX();
    double my = centerY();
    double w;
    double h;
    if (a > 1) {
      h = minSize / 2d;
      w = h * a;
    } else {
      w = minSize / 2d;
      h = w / a;
    }

    set((float)(mx - w), (float)(my - h), (float)(mx + w), (float)( my + h));
  }

  /**
   * A null argument turns bounds limiting off; otherwise constrain shrinks the rect to fit and
   * clampOffsetTo moves it inside the new bounds.
   */
  public
  MultiRect setBounds(RectF b) {
    limitToBounds = b != null;

    if(limitToBounds) {
      bounds.set(b);
    }
    constrain(null);
    return this;
  }

  public
  MultiRect setBounds(Rect b) {
    limitToBounds = b != null;

    if(limitToBounds) {
      bounds.set(b);
    }
    constrain(null);
    return this;
  }

  private volatile boolean recycled = false;
  private Recyclable alsoRecyclable = null;

  /**
   * Each mutating RectF override calls super first and then constrain(null), so the limits hold
   * after any inherited operation; the returned flag is super's result from before constraining.
   */
  @Override
  public
  boolean intersect(RectF src) {
    boolean intersect = super.intersect(src);
    constrain(null);

    return intersect;
  }

  @Override
  public
  void set(float left, float top, float right, float bottom) {
    super.set(left, top, right, bottom);
    constrain(null);
  }

  @Override
  public
  void union(float left, float top, float right, float bottom) {
    super.union(left, top, right, bottom);
    constrain(null);
  }

  @Override
  public
  boolean intersect(float left, float top, float right, float bottom) {
    boolean intersect = super.intersect(left, top, right, bottom);
    constrain(null);
    return intersect;
  }

  @Override
  public
  void set(RectF src) {
    super.set(src);
    constrain(null);
  }

  @Override
  public
  void union(RectF r) {
    super.union(r);
    constrain(null);
  }

  @Override
  public
  void set(Rect src) {
    super.set(src);
    constrain(null);
  }

  /**
   * If the bounds cut the grown rect back, the added point can end up outside the result.
   */
  @Override
  public
  void union(float x, float y) {
    super.union(x, y);
    constrain(null);
  }

  /**
   * Instances are made only through the pool's creator or the parcel CREATOR.
   */
  protected
  MultiRect() {
    super();
  }

  /**
   * Scales content to the container, keeping its proportions, and centers it; fitIn true picks the
   * smaller scale (fit inside), false the larger (cover). Example: content 400x200 in 100x100 with
   * fitIn true gives scaleX 0.25 <= scaleY 0.5, so 100x50 placed at (0,25,100,75); with fitIn
   * false it becomes 200x100 at (-50,0,150,100).
   */
  public static
  MultiRect fit(MultiRect rect, double contentWidth, double contentHeight, double containerWidth, double containerHeight, boolean fitIn) {
    double scaleX = containerWidth / contentWidth;
    double scaleY = containerHeight / contentHeight ;

    // Both scales are infinite when a zero-sized content meets a positive container; scaling is
    // skipped then, and the zero-sized rect lands at the container's center.
    if(!(scaleX == Double.POSITIVE_INFINITY && scaleY == Double.POSITIVE_INFINITY)) {

      // Relational operators bind tighter than ==, so this reads fitIn == (scaleX <= scaleY).
      if (fitIn == scaleX <= scaleY) {
        contentHeight = contentHeight * containerWidth / contentWidth;
        contentWidth = containerWidth;
      } else {
        contentWidth = contentWidth * containerHeight / contentHeight;
        contentHeight = containerHeight;
      }
    }
    double l,t;
    // After scaling, one dimension was assigned the container value exactly, so the exact
    // comparison holds and only the other axis needs centering; the last branch covers the case
    // where scaling was skipped.
    if(contentWidth == containerWidth) {
      t = (containerHeight - contentHeight) / 2d;
      l = 0d;
    } else if(contentHeight == containerHeight) {
      t = 0d;
      l = (containerWidth - contentWidth) / 2d;
    } else {
      l = (containerWidth - contentWidth) / 2d;
      t = (containerHeight - contentHeight) / 2d;
    }

    // set applies the target rect's own constraints, so a constrained rect can end up differing
    // from the computed placement.
    rect.set((float) l, (float) t, (float)(l + contentWidth), (float)(t + contentHeight));

    return rect;
  }
  public static
  MultiRect fit(MultiRect rect, int contentWidth, int contentHeight, int containerWidth, int containerHeight, boolean fitIn) {
    return fit(rect, (double) contentWidth, (double) contentHeight, (double) containerWidth, (double) containerHeight, fitIn);
  }

  // Applies aspect ratio, minimum size and bounds limits, keeping the given handle in place.
  private
  void constrain(CropHandle r) {
    // Non-finite edges skip all constraint work, so a NaN or infinite rect stays as it is.
    if(!isFinite(getTop()) || !isFinite(getLeft()) || !isFinite(getRight()) || !isFinite(getBottom())) {
      return;
    }
    double w;
    double h;
    double min = minimumSize;
    // The ratio step only shrinks the side that is too long. Example: 300x100 with ratio 2 has
    // current ratio 3, so w = 2 * 100 = 200, giving 200x100.
    if(hasAspectRatio()) {
      w = width();
      h = height();

      double aspectRatio = w / h;

      if (this.aspectRatio > aspectRatio) {
        h = w / this.aspectRatio;
      } else if (this.aspectRatio < aspectRatio) {
        w = this.aspectRatio * h;
      }

      // The minimum applies to the shorter side: height when the ratio is at least 1, width
      // otherwise. Example: ratio 2, min 50, h 30 gives h 50, w 100.
      if(hasMinimumSize) {
        if(this.aspectRatio >= 1 && h < min) {
          h = min;
          w = min * this.aspectRatio;
        } else if (this.aspectRatio <= 1 && w < min) {
          w = min;
          h = w / this.aspectRatio;
        }
      }
      // Comparing the target ratio with the bounds ratio picks the side that hits the bounds
      // first. Example: bounds 400x100 (ratio 4), ratio 2, 300x150 gives h = 100, w = 200. This
      // runs after the minimum-size step, so the bounds win over the minimum.
      if(limitToBounds) {
        double bw = bounds.width();
        double bh = bounds.height();
        double ba = bw / bh;

        if (this.aspectRatio >= ba && w > bw) {
          w = bw;
          h = w / this.aspectRatio;
        } else if (this.aspectRatio <= ba && h > bh) {
          h = bh;
          w = h * this.aspectRatio;
        }
      }
    } else if (limitToBounds && hasMinimumSize) {
        w =  MathUtils.clamp(width(), min, bounds.width());
        h =  MathUtils.clamp(height(), min, bounds.height());
    } else if(hasMinimumSize) {
        w =  Math.max(width(), min);
        h =  Math.max(height(), min);
    } else if(limitToBounds) {
        w =  Math.min(width(), bounds.width());
        h =  Math.min(height(), bounds.height());
    } else {
      return;// in this case can not be outside
    }

    // Rebuilds the rect at the computed size while keeping the given handle, or the center, fixed.
    resizeAtEdge(r, (float) w, (float) h);
  }
  /**
   * Moves the top-left corner to (left, top) and then pulls it back inside the bounds. Example:
   * bounds 0..100, width 40, left 80 gives 80 + 40 > 100, so left becomes 60. If the rect is wider
   * than the bounds, the left-edge check wins.
   */
  private
  void clampOffsetTo(float left, float top) {
    if(limitToBounds) {
      if(left < bounds.left) {
        left = bounds.left;
      } else if(left + width() > bounds.right) {
        left = bounds.right - width();
      }

      if(top < bounds.top) {
        top = bounds.top;
      } else if(top + height() > bounds.bottom) {
        top = bounds.bottom - height();
      }
    }

    // super.offsetTo is needed because this class's offsetTo calls clampOffsetTo again, which
    // would recurse without end.
    super.offsetTo(left, top);
  }
  /**
   * (left, top) is where handle c must end up; each case subtracts that handle's offset inside the
   * rect to get the top-left. Example: BOTTOM_RIGHT at (100,80) with size 40x20 gives top-left
   * (60,60). Null centers the rect on the point.
   */
  private
  void setEdgeOffset(CropHandle c, float left, float top) {
    float width = width();
    float height = height();
    if(c == null) {
      centerAt(left, top);
    } else {
      switch (c) {
        case TOP_LEFT:
          this.clampOffsetTo(left, top);
          break;
        case TOP_RIGHT:
          this.clampOffsetTo(left - width, top);
          break;
        case BOTTOM_RIGHT:
          this.clampOffsetTo(left - width, top - height);
          break;
        case BOTTOM_LEFT:
          this.clampOffsetTo(left, top - height);
          break;
        case TOP:
          this.clampOffsetTo(left - width / 2f, top);
          break;
        case LEFT:
          this.clampOffsetTo(left, top - height / 2f);
          break;
        case RIGHT:
          this.clampOffsetTo(left - width, top - height / 2f);
          break;
        case BOTTOM:
          this.clampOffsetTo(left - width / 2f, top - height);
          break;
        default:
          throw new RuntimeException("Edge: " + c.name() + " not supported by iSetEdgeOffset()");
      }
    }
  }
  /**
   * The anchor point must be read before the edges are overwritten, or it would come from the
   * origin-based rect. The fields are written directly to bypass set's constrain, and
   * setEdgeOffset then moves the new size into place.
   */
  private
  void resizeAtEdge(CropHandle c, float w, float h) {
    float centerX = c != null ? c.getX(this) : centerX();
    float centerY = c != null ? c.getY(this) : centerY();

    this.left = 0;
    this.right = w;
    this.top = 0;
    this.bottom = h;

    setEdgeOffset(c, centerX, centerY);
  }
  private static
  boolean isFinite(float n) {
    return !Float.isNaN(n) && !Float.isInfinite(n);
  }
  public static
  MultiRect obtain() {
    return pool.obtain();
  }

  public static
  MultiRect obtainSet(float left, float top, float right, float bottom) {
    MultiRect m = obtain();
    m.set(left, top, right, bottom);
    return m;
  }

  public static
  MultiRect obtainSetInt(int left, int top, int right, int bottom) {
    return obtainSet(left, top, right, bottom);
  }

  public static
  MultiRect obtainFrom(RectF f) {
    MultiRect m = obtain();
    m.set(f);
    return m;
  }
  /**
   * copyFrom brings the constraints along, while obtainFrom copies only the edges.
   */
  public static
  MultiRect obtainCopy(MultiRect f) {
    MultiRect m = obtain();
    m.copyFrom(f);
    return m;
  }
  public static
  MultiRect obtainIn(PoolSpec poolSpec) {
    return pool.obtainIn(poolSpec);
  }

  public static
  MultiRect obtainInSet(PoolSpec poolSpec, float left, float top, float right, float bottom) {
    MultiRect m = obtainIn(poolSpec);
    m.set(left, top, right, bottom);
    return m;
  }

  public static
  MultiRect obtainInSetInt(PoolSpec poolSpec, int left, int top, int right, int bottom) {
    return obtainInSet(poolSpec, left, top, right, bottom);
  }

  public static
  MultiRect obtainInCopy(PoolSpec poolSpec, MultiRect f) {
    MultiRect m = obtainIn(poolSpec);
    m.copyFrom(f);
    return m;
  }

  /**
   * recycle() logs and refuses such an instance.
   */
  public static
  MultiRect obtainPermanent() {
    MultiRect multiRect = obtain();
    multiRect.permanent = true;
    return multiRect;
  }
  public static
  MultiRect obtainPermanentSet(float left, float top, float right, float bottom) {
    MultiRect multiRect = obtainSet(left, top, right, bottom);
    multiRect.permanent = true;
    return multiRect;
  }

  public static
  MultiRect obtainFitInside(double contentWidth, double contentHeight, double containerWidth, double containerHeight) {
    return fitInside(obtain(), contentWidth, contentHeight, containerWidth, containerHeight);
  }
  public static
  MultiRect fitInside(MultiRect rect, double contentWidth, double contentHeight, double containerWidth, double containerHeight) {
    return MultiRect.fit(rect, contentWidth, contentHeight, containerWidth, containerHeight, true);
  }

  /**
   * pos[0] is x and pos[1] is y, so the array needs at least two entries.
   */
  public
  MultiRect setEdgeFromArray(CropHandle position, float[] pos) {
    setEdgePosition(position, pos[0], pos[1]);
    return this;
  }
  /**
   * Moves only the bottom edge, then constrains with TOP_LEFT anchored, so any size limits are
   * applied downward and rightward from the top-left corner.
   */
  public
  void setHeight(float height) {
    bottom = top + height;
    constrain(CropHandle.TOP_LEFT);
  }

  public
  float getBottom() {
        return bottom;
    }

  public
  float[] getEdgePoint(CropHandle p) {
    return p.getCoordinates(this);
  }
  public
  MultiRect getCornerPoints(float[] f) {
    return this.getCornerPointsFlipped(f, false);
  }
  /**
   * setLeft, setTop, setRight and setBottom clamp only against the bounds and skip constrain, so
   * the ratio and minimum size are not re-applied.
   */
  public
  MultiRect setLeft(float v) {
    left = this.limitToBounds ? Math.max(v, bounds.left) : v;
    return this;
  }

  /**
   * Fills eight entries: (left,top), (left,bottom), (right,top), (right,bottom); flipV swaps top
   * and bottom in every pair.
   */
  public
  MultiRect getCornerPointsFlipped(float[] f, boolean flipV) {
    f[0] = left;
    f[1] = flipV ? bottom : top;
    f[2] = left;
    f[3] = flipV ? top : bottom;
    f[4] = right;
    f[5] = flipV ? bottom : top;
    f[6] = right;
    f[7] = flipV ? top : bottom;

    return this;
  }

  /**
   * Rotations 90, 180 and 270 reorder the corners; other nonzero values leave f untouched but
   * still return this. Example: rotation 90 without flip gives (right,bottom), (left,bottom),
   * (right,top), (left,top).
   */
  public
  MultiRect getCornerPointsRotated(float[] f, boolean flipV, int rotation) {
    if(rotation == 0) {
      return getCornerPointsFlipped(f, flipV);
    }
    switch (rotation) {
      case 270:
                f[0] = left;
                f[1] = flipV ? top : bottom;
                f[2] = right;
                f[3] = flipV ? top : bottom;
                f[4] = left;
                f[5] = flipV ? bottom : top;
                f[6] = right;
                f[7] = flipV ? bottom : top;
        break;
      case 90:
                f[0] = right;
                f[1] = flipV ? top : bottom;
                f[2] = left;
                f[3] = flipV ? top : bottom;
                f[4] = right;
                f[5] = flipV ? bottom : top;
                f[6] = left;
                f[7] = flipV ? bottom : top;
        break;
      case 180:
                f[0] = right;
                f[1] = flipV ? top : bottom;
                f[2] = right;
                f[3] = flipV ? bottom : top;
                f[4] = left;
                f[5] = flipV ? top : bottom;
                f[6] = left;
                f[7] = flipV ? bottom : top;
        break;
    }
    return this;
  }

  public
  MultiRect setRight(float v) {
    right = this.limitToBounds ? Math.min(v, bounds.right) : v;
    return this;
  }

  /**
   * The second pass through constrain anchors the same handle, so the limits do not move that
   * point.
   */
  public
  void setSizeAtEdge(float w, float h, CropHandle edge) {
    resizeAtEdge(edge, w, h);
    constrain(edge);
  }

  public float getLeft() {
        return left;
    }

  public
  MultiRect setTop(float v) {
    top = this.limitToBounds ? Math.max(v, bounds.top) : v;
    return this;
  }

  public float getRight() {
        return right;
    }

  /**
   * Goes around the rect as top-left, top-right, bottom-right, bottom-left, unlike
   * getCornerPoints, which groups the points by column.
   */
  public
  void getCornerPointsRect(float[] f) {
    f[0] = left;
    f[1] = top;
    f[2] = right;
    f[3] = top;
    f[4] = right;
    f[5] = bottom;
    f[6] = left;
    f[7] = bottom;
  }

  public float getTop() {
        return top;
    }

  public float getWidth() {
        return super.width();
    }

  public
  boolean hasAspectRatio() {
    return aspectRatio != null;
  }

  public float getHeight() {
        return super.height();
    }

  /**
   * Keeps the rect inside the bounds but does not re-apply the other limits; centerAtConstrained
   * adds that.
   */
  public
  MultiRect centerAt(float x, float y) {
    clampOffsetTo(x - width() / 2f, y - height() / 2f);
    return this;
  }

  public
  boolean isNotEmpty() {
    return !super.isEmpty();
  }

  /**
   * Comparisons are strict, so rects that only touch do not intersect: [0,10] and [10,20] give 10
   * < 10, which is false.
   */
  public
  boolean intersects(MultiRect r) {
    return r.getLeft() < this.right && this.getLeft() < r.getRight() && r.getTop() < this.getBottom() && this.getTop() < r.getBottom();
  }

  /**
   * No constrain call follows the mapping, so the limits are not re-applied to the transformed
   * rect.
   */
  public
  MultiRect transform(MatrixPool m) {
    m.mapRect(this);
    return this;
  }

  @Override
  public
  void finalize() throws Throwable {
    super.finalize();
    pool.wastedObjectDetected(this);
  }

  @Override
  public
  Recyclable getAlsoRecyclable() {
    return alsoRecyclable;
  }

  /**
   * The returned Rect comes from RectPool; RectF.roundOut floors left and top and ceils right and
   * bottom.
   */
  public
  Rect getRoundOut() {
    Rect r = RectPool.obtain();
    super.roundOut(r);
    return r;
  }

  public
  Rect getRounded() {
    Rect r = RectPool.obtain();
    super.round(r);
    return r;
  }

  @Override
  public
  void inset(float dx, float dy) {
    super.inset(dx, dy);
    constrain(null);
  }

  /**
   * Goes through set, so the constraints run again and can leave fractional edges. Example: (0.4,
   * 1.6, 9.2, 9.9) becomes (0, 1, 10, 10).
   */
  public
  void roundOut() {
    setRect(
      (int) Math.floor(left),
      (int) Math.floor(top),
      (int) Math.ceil(right),
      (int) Math.ceil(bottom)
    );
  }

  /**
   * Assigns the fields directly, without constrain, so every edge stays an integer value.
   */
  public
  void round() {
    left = Math.round(left);
    top = Math.round(top);
    right = Math.round(right);
    bottom = Math.round(bottom);
  }

  /**
   * Dividing every edge scales the rect about the origin, not its center; a zero divisor makes the
   * edges non-finite, and constrain then leaves them alone.
   */
  public
  MultiRect divide(float d) {
    top /= d;
    left /= d;
    bottom /= d;
    right /= d;
    constrain(null);
    return this;
  }

  /**
   * The shift is cut so the rect stays within the bounds. Example: bounds right 100, right 90, dx
   * 20 gives dx 10. When the rect is wider than the bounds, the right-edge check takes priority.
   */
  @Override
  public
  void offset(float dx, float dy) {
    if(limitToBounds) {
      if(right + dx > bounds.right) {
        dx = bounds.right - right;
      } else if(left + dx < bounds.left) {
        dx = bounds.left - left;
      }
      if(bottom + dy > bounds.bottom) {
        dy = bounds.bottom - bottom;
      } else if(top + dy < bounds.top) {
        dy = bounds.top - top;
      }
    }
    super.offset(dx, dy);
    constrain(null);
  }

  @Override
  public
  void offsetTo(float newLeft, float newTop) {
    clampOffsetTo(newLeft, newTop);
    constrain(null);
  }

  @Override
  public
  void onRecycle() {

  }

  /**
   * Scales both axes by d about the center: 100x50 with d = 2 becomes 200x100 with the same
   * center.
   */
  public
  MultiRect scaleCenter(float d) {
    scaleCenterXY(d, d);
    constrain(null);
    return this;
  }

  /**
   * Each half-extent is multiplied by its own factor and the fields are written directly, so
   * constrain runs once at the end.
   */
  public
  MultiRect scaleCenterXY(float dx, float dy) {
    float w2 = width() / 2f * dx;
    float h2 = height() / 2f * dy;
    float x = this.centerX();
    float y = this.centerY();

    this.top = y - h2;
    this.left = x - w2;
    this.right = x + w2;
    this.bottom = y + h2;
    constrain(null);
    return this;
  }

  @Override
  public void readFromParcel(Parcel source) {
    super.readFromParcel(source);
    constrain(null);
  }

  /**
   * Only the first recycle of a non-permanent instance returns it to the pool; a permanent or
   * already recycled instance is only logged.
   */
  @Override
  public
  void recycle() {
    if (permanent) {
      Log.e("IllegalState", "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " + Trace.calle());
    } else if (!recycled) {
      recycled = true;
      pool.recycle(this);
    } else {
      Log.e("IllegalState", "MultiRect already recycled, " + Trace.stackAll());
    }
  }
  /**
   * The contents of the bounds rect are left as they are, but they no longer matter once
   * limitToBounds is false.
   */
  @Override
  public
  void reset() {
    top = 0;
    left = 0;
    right = 0;
    bottom = 0;
    recycled = false;

    minimumSize = Float.MIN_VALUE;
    limitToBounds = false;
    hasMinimumSize = false;
    aspectRatio = null;
    permanent = false;
  }

  /**
   * Moves each side outward by its delta, so negative values shrink the rect. Example:
   * (10,10,20,20) with inflate(5) becomes (5,5,25,25).
   */
  public
  MultiRect inflate(float deltaX, float deltaY) {
    top -= deltaY;
    right += deltaX;
    bottom += deltaY;
    left -= deltaX;
    constrain(null);
    return this;
  }

  public
  MultiRect inflate(float d) {
    return inflate(d, d);
  }

  /**
   * Multiplies the edges, scaling about the origin: (10,10,20,20) times 2 becomes (20,20,40,40).
   */
  public
  MultiRect scaleBy(float d) {
    top *= d;
    left *= d;
    bottom *= d;
    right *= d;
    constrain(null);
    return this;
  }

  @Override
  public
  void setAlsoRecyclable(Recyclable alsoRecyclable) {
    this.alsoRecyclable = alsoRecyclable;
  }

  /**
   * With a minimum size and nothing else, constrain grows the zero rect around the origin; min 10
   * gives (-5,-5,5,5).
   */
  @Override
  public
  void setEmpty() {
    super.setEmpty();
    constrain(null);
  }

  @Override
  public
  boolean setIntersect(RectF a, RectF b) {
    boolean boo = super.setIntersect(a, b);
    constrain(null);
    return boo;
  }

  @Override
  public
  void sort() {
    super.sort();
    constrain(null);
  }

  public
  void setRect(int left, int top, int right, int bottom) {
    set((float)left, (float)top, (float)right, (float)bottom);
  }

  /**
   * super.set copies the edges without constraining against this object's old limits; the limits
   * are copied next and applied once. The permanent, recycled and alsoRecyclable fields are not
   * copied.
   */
  public
  void copyFrom(MultiRect r) {
    super.set(r);
    minimumSize = r.minimumSize;
    limitToBounds = r.limitToBounds;
    bounds.set(r.bounds);
    hasMinimumSize = r.hasMinimumSize;
    aspectRatio = r.aspectRatio;
    constrain(null);
  }

  /**
   * Puts only top and bottom in order; left and right are passed through unchanged.
   */
  public
  void normalize() {
    this.set(getLeft(), Math.min(getTop(), getBottom()), getRight(), Math.max(getTop(), getBottom()));
  }

  public
  MultiRect setBottom(float v) {
    bottom = this.limitToBounds ? Math.min(v, bounds.bottom) : v;
    return this;
  }

  public
  MultiRect centerAtConstrained(float x, float y) {
    this.centerAt(x, y);
    constrain(null);
    return this;
  }

  /**
   * Moves the whole rect, with its size unchanged, so handle h sits at (x, y), then constrains
   * with h anchored.
   */
  public
  MultiRect setEdge(CropHandle h, float x, float y) {
    setEdgeOffset(h, x, y);
    constrain(h);
    return this;
  }

  /**
   * Corner handles move two edges and side handles move one, which resizes the rect; constrain
   * then anchors the handle returned by p.getVerticalNeighbor().
   */
  public
  MultiRect setEdgePosition(CropHandle p, float x, float y) {
    switch (p) {
      case TOP_LEFT:
        left = x;
        top = y;
        break;
      case TOP_RIGHT:
        right = x;
        top = y;
        break;
      case BOTTOM_RIGHT:
        right = x;
        bottom = y;
        break;
      case BOTTOM_LEFT:
        left = x;
        bottom = y;
        break;
      case TOP:
        top = y;
        break;
      case LEFT:
        left = x;
        break;
      case RIGHT:
        right = x;
        break;
      case BOTTOM:
        bottom = y;
        break;
    }
    constrain(p.getVerticalNeighbor());
    return this;
  }

  /**
   * There is no call to turn the minimum off again; only reset clears hasMinimumSize.
   */
  public
  MultiRect setMinimumSize(float minimumSize) {
    this.minimumSize = minimumSize;
    this.hasMinimumSize = true;
    constrain(null);
    return this;
  }
}
