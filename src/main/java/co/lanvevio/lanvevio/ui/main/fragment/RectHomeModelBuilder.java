/*
 * Chained setter contract that RectHomeModel implements, with each method returning the builder.
 * In that implementation, setValues and setLabel set the model id, and setIsSkeleton, setIsFirst
 * and setIsLast set flags.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import androidx.annotation.Nullable;

import com.lanvevio.blazepodnetwork.model.BPActivity;

import kotlin.jvm.functions.Function2;

public interface RectHomeModelBuilder {
  RectHomeModelBuilder setValues(Number... values);

  RectHomeModelBuilder setLabel(@Nullable CharSequence label);

  RectHomeModelBuilder setIsLast(boolean isLast);

  RectHomeModelBuilder setIsFirst(boolean isFirst);

  RectHomeModelBuilder setActivityGuid(@Nullable String activityGuid);

  RectHomeModelBuilder setCallback(@Nullable Function2 callback);

  RectHomeModelBuilder setBpActivity(@Nullable BPActivity bpActivity);

  RectHomeModelBuilder setIsSkeleton(boolean isSkeleton);
}
