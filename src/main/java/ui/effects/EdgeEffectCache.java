/*
 * Lazily creates and caches up to eight EdgeEffects, a primary and a second one for each edge, all
 * sharing one context, one color and one packed size. size holds two ints in a long, and 0 means
 * it has not been set. Left and right effects use the packed halves in stored order, while top and
 * bottom swap them. The query methods treat an effect that does not exist yet as idle, with zero
 * distance.
 */
package ui.effects;

import android.content.Context;
import android.widget.EdgeEffect;

final class EdgeEffectCache {
    private final Context context;

    private final int color;

    /**
     * The low 32 bits and the high 32 bits are two separate ints. For (200L << 32) | 100, the low
     * half is 100 and the high half is 200.
     */
    private long size = 0L;

    private EdgeEffect leftEffect;

    private EdgeEffect rightEffect;

    private EdgeEffect topEffect;

    private EdgeEffect bottomEffect;

    private EdgeEffect leftEffect2;

    private EdgeEffect rightEffect2;

    private EdgeEffect topEffect2;

    private EdgeEffect bottomEffect2;

    public EdgeEffectCache(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    /**
     * These static accessors return the cached effect or null, and never create one.
     */
    public static final EdgeEffect getRightEffect(EdgeEffectCache cache) {
        return cache.rightEffect;
    }

    public static final EdgeEffect getTopEffect(EdgeEffectCache cache) {
        return cache.topEffect;
    }

    public static final EdgeEffect getBottomEffect(EdgeEffectCache cache) {
        return cache.bottomEffect;
    }

    public static final EdgeEffect getLeftEffect(EdgeEffectCache cache) {
        return cache.leftEffect;
    }

    /**
     * Applies color and, when a size is set, the halves in (low, high) order; a size of 0 leaves
     * the effect unsized.
     */
    private final EdgeEffect createEdgeEffect() {
        EdgeEffect edge = EdgeEffectFactory.INSTANCE.create(this.context);
        edge.setColor(this.color);
        if (this.size != 0L) {
            edge.setSize((int) (this.size & 0xFFFFFFFFL), (int) (this.size >> 32));
        }
        return edge;
    }

    private final boolean isEffectAnimating(EdgeEffect $this$isEffectAnimating) {
        // A missing effect counts as not animating; otherwise the result is the opposite of
        // isFinished.
        return ($this$isEffectAnimating == null) ? false : (($this$isEffectAnimating.isFinished()) ? false : true);
    }

    private final boolean hasEffectDistance(EdgeEffect $this$hasEffectDistance) {
        // A missing effect counts as having no distance; otherwise the distance comes from
        // EdgeEffectFactory and is compared with 0.
        return ($this$hasEffectDistance == null) ? false : ((EdgeEffectFactory.INSTANCE.getDistance($this$hasEffectDistance) != 0.0f));
    }

    public final boolean hasLeftDistance() {
        return hasEffectDistance(this.leftEffect);
    }

    /**
     * Stores the size for later effects and resizes every effect that already exists. Left and
     * right receive (height, width) while top and bottom receive (width, height). Vertical edges therefore get the
     * two components swapped.
     */
    public final void setSize(long newSize) {
        // Stored first, so effects created later also pick up the new size.
        this.size = newSize;
        EdgeEffect edgeEffect = this.leftEffect;
        if (edgeEffect != null) {
            edgeEffect.setSize((int) (newSize & 0xFFFFFFFFL), (int) (newSize >> 32));
        }
        EdgeEffect edgeEffect2 = this.rightEffect;
        if (edgeEffect2 != null) {
            edgeEffect2.setSize((int) (newSize & 0xFFFFFFFFL), (int) (newSize >> 32));
        }
        EdgeEffect edge = this.topEffect;
        if (edge != null) {
            edge.setSize((int) (newSize >> 32), (int) (newSize & 0xFFFFFFFFL));
        }
        EdgeEffect edge2 = this.bottomEffect;
        if (edge2 != null) {
            edge2.setSize((int) (newSize >> 32), (int) (newSize & 0xFFFFFFFFL));
        }
        EdgeEffect edgeEffect3 = this.leftEffect2;
        if (edgeEffect3 != null) {
            edgeEffect3.setSize((int) (newSize & 0xFFFFFFFFL), (int) (newSize >> 32));
        }
        EdgeEffect edgeEffect4 = this.rightEffect2;
        if (edgeEffect4 != null) {
            edgeEffect4.setSize((int) (newSize & 0xFFFFFFFFL), (int) (newSize >> 32));
        }
        EdgeEffect edge3 = this.topEffect2;
        if (edge3 != null) {
            edge3.setSize((int) (newSize >> 32), (int) (newSize & 0xFFFFFFFFL));
        }
        EdgeEffect edge4 = this.bottomEffect2;
        if (edge4 != null) {
            edge4.setSize((int) (newSize >> 32), (int) (newSize & 0xFFFFFFFFL));
        }
    }

    /**
     * Created on first request and reused afterward; left and right keep the (low, high) order
     * from createEdgeEffect.
     */
    public final EdgeEffect getOrCreateRightEffect() {
        EdgeEffect it = this.rightEffect;
        if (it == null) {
            it = createEdgeEffect();
            this.rightEffect = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateRightEffect2() {
        EdgeEffect it = this.rightEffect2;
        if (it == null) {
            it = createEdgeEffect();
            this.rightEffect2 = it;
        }
        return it;
    }

    /**
     * createEdgeEffect has already sized the effect as (low, high), so it is sized again here as
     * (high, low). With the example size, it ends up as 200 by 100.
     */
    public final EdgeEffect getOrCreateTopEffect() {
        EdgeEffect it = this.topEffect;
        if (it == null) {
            it = createEdgeEffect();
            if (this.size != 0L) {
                it.setSize((int) (this.size >> 32), (int) (this.size & 0xFFFFFFFFL));
            }
            this.topEffect = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateTopEffect2() {
        EdgeEffect it = this.topEffect2;
        if (it == null) {
            it = createEdgeEffect();
            if (this.size != 0L) {
                it.setSize((int) (this.size >> 32), (int) (this.size & 0xFFFFFFFFL));
            }
            this.topEffect2 = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateBottomEffect() {
        EdgeEffect it = this.bottomEffect;
        if (it == null) {
            it = createEdgeEffect();
            if (this.size != 0L) {
                it.setSize((int) (this.size >> 32), (int) (this.size & 0xFFFFFFFFL));
            }
            this.bottomEffect = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateBottomEffect2() {
        EdgeEffect it = this.bottomEffect2;
        if (it == null) {
            it = createEdgeEffect();
            if (this.size != 0L) {
                it.setSize((int) (this.size >> 32), (int) (this.size & 0xFFFFFFFFL));
            }
            this.bottomEffect2 = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateLeftEffect() {
        EdgeEffect it = this.leftEffect;
        if (it == null) {
            it = createEdgeEffect();
            this.leftEffect = it;
        }
        return it;
    }

    public final EdgeEffect getOrCreateLeftEffect2() {
        EdgeEffect it = this.leftEffect2;
        if (it == null) {
            it = createEdgeEffect();
            this.leftEffect2 = it;
        }
        return it;
    }

    public final boolean isRightAnimating() {
        return isEffectAnimating(this.rightEffect);
    }

    public final boolean hasRightDistance2() {
        return hasEffectDistance(this.rightEffect2);
    }

    public final boolean hasRightDistance() {
        return hasEffectDistance(this.rightEffect);
    }

    public final boolean isTopAnimating() {
        return isEffectAnimating(this.topEffect);
    }

    public final boolean hasTopDistance2() {
        return hasEffectDistance(this.topEffect2);
    }

    public final boolean hasTopDistance() {
        return hasEffectDistance(this.topEffect);
    }

    public final boolean isBottomAnimating() {
        return isEffectAnimating(this.bottomEffect);
    }

    public final boolean hasBottomDistance2() {
        return hasEffectDistance(this.bottomEffect2);
    }

    public final boolean hasBottomDistance() {
        return hasEffectDistance(this.bottomEffect);
    }

    public final boolean isLeftAnimating() {
        return isEffectAnimating(this.leftEffect);
    }

    public final boolean hasLeftDistance2() {
        return hasEffectDistance(this.leftEffect2);
    }
}
