/*
 * Chained setters for day and date strings and ids; AnalyticsDayEpoxyModel implements it.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface AnalyticsDayModelBuilder {
    AnalyticsDayModelBuilder setDay(String day);

    AnalyticsDayModelBuilder setDate(String date);

    AnalyticsDayModelBuilder withValues(Number... data);
}
