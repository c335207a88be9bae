/*
 * Carries a selection event together with the currently selected field keys.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

data class SportCategoriesModel(val sate: SportCategoryEvent, val fields: ArrayList<String>?)
