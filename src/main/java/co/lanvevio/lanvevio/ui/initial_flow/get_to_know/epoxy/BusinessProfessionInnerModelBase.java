/*
 * Empty abstract layer between SportCategoryModel and BusinessProfessionInnerModel, adding no
 * members.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy;

import co.lanvevio.lanvevio.ui.views.sport_categories.SportCategoryModel;

public abstract class BusinessProfessionInnerModelBase extends SportCategoryModel {
}
