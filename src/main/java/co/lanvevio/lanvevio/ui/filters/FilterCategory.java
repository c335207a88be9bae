package co.lanvevio.lanvevio.ui.filters;

/**
 * Two filter categories, SEE_ALL and ANALYTICS, used as plain constants.
 */
public enum FilterCategory {
    SEE_ALL,
    ANALYTICS;
}
