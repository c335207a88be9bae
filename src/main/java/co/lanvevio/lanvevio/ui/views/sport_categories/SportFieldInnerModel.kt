/*
 * Maps the Epoxy attributes a controller sets onto the SportCategoryModel properties that do the
 * binding. Each setter stores the value and copies it to its base property.
 */
package co.lanvevio.lanvevio.ui.views.sport_categories

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

/**
 * One sport field in a group (SportsFieldsController). Its attributes carry the names the controller
 * sets and hand each value on to the SportCategoryModel property that shows it.
 */
@EpoxyModelClass(layout = R.layout.item_sport_field)
abstract class SportFieldInnerModel : SportCategoryModel() {

    @EpoxyAttribute
    var fieldName: String? = null
        set(value) { field = value; title = value }

    /** The sport field key, reported by clicks. */
    @EpoxyAttribute
    var type: String? = null
        set(value) { field = value; fieldKey = value }

    /**
     * first and lastItem feed startCompact and endCompact, so the two ends of a group can be set
     * apart from the items in between.
     */
    @EpoxyAttribute
    var first: Boolean = false
        set(value) { field = value; startCompact = value }

    @EpoxyAttribute
    var lastItem: Boolean = false
        set(value) { field = value; endCompact = value }

    /**
     * DoNotHash leaves the listener out of the model's equals and hashCode, so a new lambda on
     * each build does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: ((String) -> Unit)? = null
        set(value) { field = value; clickListener = value }
}
