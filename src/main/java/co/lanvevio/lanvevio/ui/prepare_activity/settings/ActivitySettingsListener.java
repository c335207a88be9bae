package co.lanvevio.lanvevio.ui.prepare_activity.settings;

/**
 * Clicks on the rows of the settings list, named after the row clicked; the three with an argument
 * pass the activity's id (and, for the benchmark, whether it has community benchmarks).
 */
public interface ActivitySettingsListener {
    void onBenchmarkClick(String activityId, boolean hasCommunityBenchmarks);
    void onEditClick(String activityId);
    void onCreatorClick(String activityId);
    void onFavoriteClick();
    void onShareClick();
    void onCustomizeClick();
    void onResetClick();
    void onFooterClick();
    void onLoadingPrimaryClick();
    void onLoadingSecondaryClick();
    void onIncludedItemClick();
    void onIndexSelectionClick();
}
