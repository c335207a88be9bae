/*
 * An Epoxy model whose setters fill fields of its expandable description base: the activity count,
 * whether the text is open, and the callback run when the text is toggled. It binds the activity
 * description layout.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.view.ViewParent
import co.lanvevio.lanvevio.R

/** The collection's description row: its text, folded past four lines, and its activity count. */
class CollectionDescriptionModel : ExpandableDescriptionModel() {

    fun setTotalActivities(totalActivities: Int) {
        activitiesCount = totalActivities
    }

    fun setOpen(open: Boolean) {
        expanded = open
    }

    fun setOnClickListener3(listener: (Boolean) -> Unit) {
        expandCallback = listener
    }

    override fun getDefaultLayout(): Int = R.layout.item_activity_description

    override fun createNewHolder(parent: ViewParent): ExpandableDescriptionHolder = ExpandableDescriptionHolder()
}
