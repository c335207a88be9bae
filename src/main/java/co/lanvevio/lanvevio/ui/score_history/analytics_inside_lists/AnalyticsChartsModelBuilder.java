/*
 * Chaining setters for the analytics charts row model. Each returns the builder so calls can
 * follow one another, and AnalyticsChartsModel implements every one with a return type of itself.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists;

import UiCallbacks.Function1;
import UiCallbacks.SuspendFunction;
import UiCallbacks.ValueCallback;

import co.lanvevio.lanvevio.ui.analytics_charts.ViewProperty;

import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics;
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType;

public interface AnalyticsChartsModelBuilder {
    AnalyticsChartsModelBuilder activityAnalytics(BPActivityAnalytics activityAnalytics);

    AnalyticsChartsModelBuilder onChartSelected(Function1 onSelected);

    AnalyticsChartsModelBuilder onScoreClick(Function1 onScoreClickCallback);

    AnalyticsChartsModelBuilder onDataReady(Function1 onDataReady);

    AnalyticsChartsModelBuilder onScoreSelected(ValueCallback callback);

    AnalyticsChartsModelBuilder viewProperty(ViewProperty viewProperty);

    AnalyticsChartsModelBuilder onLoading(SuspendFunction onLoading);

    /**
     * Takes any count of numbers that together form one model id; a single long id is set through
     * the model's own id method instead.
     */
    AnalyticsChartsModelBuilder ids(Number... ids);

    AnalyticsChartsModelBuilder periodType(BPAnalyticsPeriodType type);

    AnalyticsChartsModelBuilder onPeriodSelected(SuspendFunction callback);

    AnalyticsChartsModelBuilder viewPortPosition(Integer position);
}
