/*
 * An EdgeEffect that releases itself once extra pull distance, reported through addPullDistance,
 * goes past 1 dp.
 */
package ui.effects;

import android.content.Context;
import android.widget.EdgeEffect;

final class ThresholdEdgeEffect extends EdgeEffect {
    private final float releaseThreshold;
    /**
     * Reset to 0 by every absorb, pull and release callback, so it counts only distance added
     * since the last one.
     */
    private float accumulatedPull;

    @Override
    public void onAbsorb(int velocity) {
        accumulatedPull = 0F;
        super.onAbsorb(velocity);
    }

    @Override
    public void onPull(float deltaDistance) {
        accumulatedPull = 0F;
        super.onPull(deltaDistance);
    }

    @Override
    public void onPull(float deltaDistance, float displacement) {
        accumulatedPull = 0F;
        super.onPull(deltaDistance, displacement);
    }

    @Override
    public void onRelease() {
        accumulatedPull = 0F;
        super.onRelease();
    }

    public ThresholdEdgeEffect(Context context) {
        super(context);
        // The threshold is 1 dp converted to pixels through the context's Density. It is
        // computed once, at construction.
        releaseThreshold = androidx.compose.ui.unit.AndroidDensity_androidKt.Density(context)
                              .getDensity() * 1;
    }

    public final void addPullDistance(float distance) {
        accumulatedPull += distance;
        // With a density of 2, the threshold is 2 px. Adding 1.5 and then 1.0 gives 2.5, which
        // triggers onRelease and resets the total to 0; a total of −2.5 triggers it too.
        if (Math.abs(accumulatedPull) > releaseThreshold) {
            onRelease();
        }
    }
}
