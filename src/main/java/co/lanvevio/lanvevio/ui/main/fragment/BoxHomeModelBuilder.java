/*
 * Each setter returns the builder, so a model is configured in one chain. setNumberId takes any
 * number of values as parts of the id, and the listener is an untyped two-argument Kotlin
 * function.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import com.lanvevio.blazepodnetwork.model.BPActivity;

/**
 * Chained setters for BoxHomeModel. The listener counts for equality only by being null or not.
 */
public interface BoxHomeModelBuilder {
    BoxHomeModelBuilder setNumberId(Number... ids);

    BoxHomeModelBuilder setTextId(CharSequence key);

    BoxHomeModelBuilder setLast(boolean isLast);

    BoxHomeModelBuilder setFirst(boolean isFirst);

    BoxHomeModelBuilder setActivityGuid(String activityGuid);

    BoxHomeModelBuilder setListener(kotlin.jvm.functions.Function2 listener);

    BoxHomeModelBuilder setSkeleton(boolean isSkeleton);

    BoxHomeModelBuilder setBpActivity(BPActivity bpActivity);
}
