/*
 * Chainable setters that SmallAnalyticsHomeModel implements for workout data, the benchmark flag,
 * two callbacks and the id.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import app.activity.WorkoutSummary;

import android.view.View;

public interface SmallAnalyticsHomeModelBuilder {

    SmallAnalyticsHomeModelBuilder workoutData(WorkoutSummary workoutData);

    SmallAnalyticsHomeModelBuilder id(Number... ids);

    SmallAnalyticsHomeModelBuilder hasBenchmark(boolean hasBenchmark);

    SmallAnalyticsHomeModelBuilder id(CharSequence key);

    SmallAnalyticsHomeModelBuilder workoutListener(View.OnClickListener workoutListener);

    /**
     * Takes a raw Function1, so argument and result types are not checked at compile time.
     */
    SmallAnalyticsHomeModelBuilder scoreClickCallback(kotlin.jvm.functions.Function1 scoreClickCallback);
}
