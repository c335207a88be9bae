/*
 * Builds the Epoxy list of filter groups, one SaveFiltersEpoxyModel per group, each given the
 * group, a copy of the selected ids, their count and the shared listener. updateFilter swaps in a
 * new selection and requests a rebuild.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters

import app.activity.save.EditorCallbacks
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup

class SaveActivityFiltersController(
    private var filters: List<BPFiltersGroup>,
    private var selectedFiltersId: List<Int>,
    listener: EditorCallbacks
) : EpoxyController() {
    private val listener = listener

    override fun buildModels() {
        filters.forEach {
            add(SaveFiltersEpoxyModel().apply {
                // Model ids come from the group's hashCode, so a group whose hashCode changes is
                // treated by Epoxy as a new row.
                id(it.hashCode())
                filter(it)
                selectedElements(selectedFiltersId.toList())
                selectedCount(selectedFiltersId.size)
                listener(this@SaveActivityFiltersController.listener)
            })
        }
    }

    fun updateFilter(selectedFilters: List<Int>) {
        this.selectedFiltersId = selectedFilters
        requestModelBuild()
    }
}
