/*
 * Chained setters that a MediumHomeModel accepts: number or text id, first and last flags,
 * skeleton flag, activity id, BPActivity and a two-argument Kotlin function as the click listener.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import com.lanvevio.blazepodnetwork.model.BPActivity;

public interface MediumHomeModelBuilder {
    MediumHomeModelBuilder setNumberId(Number... ids);

    MediumHomeModelBuilder setTextId(CharSequence key);

    MediumHomeModelBuilder setLast(boolean isLast);

    MediumHomeModelBuilder setFirst(boolean isFirst);

    MediumHomeModelBuilder setActivityGuid(String activityGuid);

    MediumHomeModelBuilder setListener(kotlin.jvm.functions.Function2 listener);

    MediumHomeModelBuilder setSkeleton(boolean isSkeleton);

    MediumHomeModelBuilder setBpActivity(BPActivity bpActivity);
}
