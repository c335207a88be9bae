/*
 * Declares chainable setters for a workout activity model, covering ids, position and skeleton
 * flags, the activity guid, a Kotlin Function2 callback and a BPActivity, each returning the
 * builder.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import com.lanvevio.blazepodnetwork.model.BPActivity;

public interface WorkoutActivityModelBuilder {

    WorkoutActivityModelBuilder id(Number... ids);

    WorkoutActivityModelBuilder id(CharSequence key);

    WorkoutActivityModelBuilder isFirst(boolean isFirst);

    WorkoutActivityModelBuilder isLast(boolean isLast);

    WorkoutActivityModelBuilder activityGuid(String activityGuid);

    WorkoutActivityModelBuilder activityCallback(kotlin.jvm.functions.Function2 activityCallback);

    WorkoutActivityModelBuilder bpActivity(BPActivity bpActivity);

    /**
     * A boolean flag set through the same chain as the other fields.
     */
    WorkoutActivityModelBuilder isSkeleton(boolean isSkeleton);
}
