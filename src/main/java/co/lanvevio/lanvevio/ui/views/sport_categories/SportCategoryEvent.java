/*
 * Enumerates three constants that carry no fields or behaviour beyond their names.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories;

public enum  SportCategoryEvent {
    INIT_DATA,
    SELECTED,
    REACH_MAXIMUM_SELECTED_ITEMS;
}
