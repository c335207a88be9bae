/*
 * Builds one row model per business profession and keeps a single selection. Tapping a row stores
 * it, rebuilds so only that row is marked selected, then passes it to the listener.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy

import app.onboarding.BusinessProfession
import com.airbnb.epoxy.EpoxyController

class BusinessProfessionController(
    val items: List<BusinessProfession>,
    val listener: (BusinessProfession) -> Unit
) : EpoxyController() {

    /**
     * Compared with == against each item, so any items equal to the chosen one are shown as
     * selected too.
     */
    var selection: BusinessProfession? = null

    override fun buildModels() {
        items.forEach {
            BusinessProfessionInnerModel()
                .text(it.key)
                .fieldName(it.displayName)
                .type(it.key)
                .imageName(it.imageName)
                .isSelected(selection == it)
                .clickListener { _ ->
                    selection = it
                    requestModelBuild()
                    listener(it)
                }
                .addTo(this)

        }
    }

}
