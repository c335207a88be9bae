package co.lanvevio.lanvevio.ui.filters;

/**
 * Callback for a filters screen: one method reports the applied filters with their active count,
 * the other a request to close.
 */
public interface FiltersResultListener {
    void onFiltersApplied(FiltersHelper filtersHelper, Integer activeFiltersCount);

    void onCloseRequested();
}
