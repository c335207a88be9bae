package co.lanvevio.lanvevio.ui.filters;

/**
 * Two display modes: ALL_FILTERS or SHOW_ALL_SPECIFIC_FILTER.
 */
public enum FilterDisplayMode {
    ALL_FILTERS, SHOW_ALL_SPECIFIC_FILTER;
}
