/*
 * Builds the filter list as Epoxy models from filtersGroup and keeps the selection in the shared
 * FiltersHelper. The SEE_ALL category builds stepper and list groups by their display type, while
 * ANALYTICS builds every group as a list. Each selection change goes through updateListener, which
 * reapplies the stepper's default pod filter, notifies the listener and requests a rebuild. Models
 * therefore read their state from the helper on every build. A search only changes the phrase and
 * rebuilds.
 */
package co.lanvevio.lanvevio.ui.filters

import co.lanvevio.lanvevio.R
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId
import app.ui.HapticFeedbackType
import co.lanvevio.lanvevio.ui.main.fragment.EmptyItemModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GroupModel_
import com.lanvevio.blazepodnetwork.model.BPFiltersDisplayType
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup
import com.lanvevio.blazepodnetwork.model.BPFiltersItem
import membership.HapticManager
import org.threeten.bp.LocalDate

class FiltersEpoxyController(
    val filtersHelper: FiltersHelper,
    private val hapticManager: HapticManager
) : EpoxyController() {
    interface FilterChangeListener {
        fun onFiltersUpdated(filtersHelper: FiltersHelper)
        fun onShowAllClicked(key: String)
    }

    /**
     * ALL_FILTERS caps each group at four items and is not searchable. SHOW_ALL_SPECIFIC_FILTER
     * lists every matching item and shows a search field.
     */
    var displayMode: FilterDisplayMode = FilterDisplayMode.ALL_FILTERS

    var filtersGroup: List<BPFiltersGroup> = emptyList()

    var listener: FilterChangeListener? = null

    private var searchPhrase: String = ""

    /**
     * Set from a stepper group's current item while SEE_ALL models are built. It stays null until
     * such a group has been built.
     */
    private var defaultPodFilterId: Int? = null

    override fun buildModels() {
        when(filtersHelper.category()) {
            FilterCategory.SEE_ALL -> buildForSeeAll()
            FilterCategory.ANALYTICS -> buildForScoresHistory()
        }
    }

    private fun buildForScoresHistory() {
        filtersGroup.forEach { group -> buildListFilter(group) }
    }

    private fun buildForSeeAll() {
        filtersGroup.forEach { group ->
            when(group.display?.type) {
                BPFiltersDisplayType.stepper -> {
                    // The stepper's current item is re-applied on every update
                    group.display?.current?.let {
                        // current is an index into the group's items; for example, current 2 picks
                        // the third item's id.
                        defaultPodFilterId = group.items?.get(it.toInt())?.id
                    }
                    buildStepperFilter(group)
                }
                BPFiltersDisplayType.list -> buildListFilter(group)
                else -> Unit
            }
        }
    }

    private fun buildListFilter(group: BPFiltersGroup) {
        // Example: a group of 10 items shows 4 in ALL_FILTERS mode. In SHOW_ALL_SPECIFIC_FILTER
        // mode it shows every item that passes the search, falling back to 4 only if items is
        // null.
        val maxGroupElements = if (this@FiltersEpoxyController.displayMode == FilterDisplayMode.ALL_FILTERS) 4 else group.items?.size ?: 4
        add(GroupModel_().apply {
            id(group.key.hashCode())
            layout(R.layout.filter_group)
            add(FilterGroupModel().apply {
                id(group.key)
                setFilterGroup(group)
                setSelectedElementsCount(this@FiltersEpoxyController.getGroupSelectedElementsCount(group))
                setSearchable(this@FiltersEpoxyController.displayMode == FilterDisplayMode.SHOW_ALL_SPECIFIC_FILTER)
                setFilterListener {
                    this@FiltersEpoxyController.search(it.toString())
                }
            })
            group
                .items
                ?.filter {
                    // In ALL_FILTERS mode the search phrase is ignored, so every item passes.
                    this@FiltersEpoxyController.isPassSearch(it.displayName ?: "") || this@FiltersEpoxyController.displayMode == FilterDisplayMode.ALL_FILTERS
                }
                ?.forEachIndexed { index, bpFiltersItem ->
                    if (index < maxGroupElements) {
                        add(FilterItemModel().apply {
                            id(bpFiltersItem.hashCode())
                            text(bpFiltersItem.displayName)
                            val id = bpFiltersItem.id
                            val parentId = group.key
                            val parentKey = bpFiltersItem.key ?: ""
                            // Selection is looked up in the helper on each build, using the item
                            // id, the group key and the item key.
                            selected(this@FiltersEpoxyController.isElementSelected(id, parentId, parentKey))
                            clickListener { _ ->
                                this@FiltersEpoxyController.onFilterToggleClicked(id, parentId, parentKey)
                            }
                        })
                    }
                }
            val searchResult = group.items?.filter {
                this@FiltersEpoxyController.isPassSearch(it.displayName ?: "") || this@FiltersEpoxyController.displayMode == FilterDisplayMode.ALL_FILTERS
            } ?: emptyList()
            // The empty-result placeholder can appear only in the specific-filter view, where
            // search is active.
            val isEmptySearchResult = searchResult.isEmpty() && this@FiltersEpoxyController.displayMode == FilterDisplayMode.SHOW_ALL_SPECIFIC_FILTER
            if (isEmptySearchResult) {
                add(EmptyItemModel().apply {
                    id(597)
                })
            }
            // A sub-filter is shown only while one of its parentElements ids is selected.
            // Otherwise its items are removed from the selection, so a child choice does not
            // outlive its parent; this changes the helper during model building.
            group.subFilters?.forEach { subFilter ->
                val selectedItemsForParent = this@FiltersEpoxyController.filtersHelper.selectedIds().intersect(
                    subFilter.parentElements?.toList() ?: emptyList()
                )
                if (selectedItemsForParent.isNotEmpty()) {
                    val defaultOption = subFilter.items?.map { it.id }?.intersect(this@FiltersEpoxyController.filtersHelper.selectedIds())?.firstOrNull()
                    // The option shown is the first sub-filter item that is already selected, or
                    // else the first item.
                    val selectedItem = subFilter.items?.firstOrNull { it.id == defaultOption } ?: subFilter.items?.firstOrNull()
                    add(SubFilterModel().apply {
                        id(subFilter.hashCode())
                        selected(true)
                        items(subFilter.items ?: emptyArray())
                        title(subFilter.displayName)
                        selectedItem(selectedItem)
                        itemClickListener { itemId ->
                            this@FiltersEpoxyController.removeSelectedElements(subFilter.items)
                            this@FiltersEpoxyController.onFilterSelected(itemId as Int)
                        }
                    })
                } else {
                    subFilter.items?.let { this@FiltersEpoxyController.removeSelectedElements(it) }
                }
            }

            if (!isEmptySearchResult) {
                add(SeeMoreModel().apply {
                    id(456)
                    // The see-more link is active only in ALL_FILTERS mode, and only when the
                    // group has more items than the four shown.
                    clickable(group.items.size > 4 && this@FiltersEpoxyController.displayMode == FilterDisplayMode.ALL_FILTERS)
                    clickAction {
                        this@FiltersEpoxyController.listener?.onShowAllClicked(group.key)
                    }
                })
            }
        })
    }

    private fun buildStepperFilter(group: BPFiltersGroup) {
        add(StepperFilterModel().apply {
            id(group.key.hashCode())
            filterGroup(group)
            selectedIds(filtersHelper.selectedIds().toList())
            valueChangedListener { clickId ->
                removeSelectedElements(group.items)
                onFilterSelected(clickId as Int)
            }
        })
    }

    /**
     * SEE_ALL counts the selected ids found among the group's item ids, while ANALYTICS counts the
     * selected keys stored under the group key. Example: selected ids {3, 7, 9} with group ids [3,
     * 4, 7] gives 2.
     */
    private fun getGroupSelectedElementsCount(group: BPFiltersGroup): Int {
        return when(filtersHelper.category()) {
            FilterCategory.SEE_ALL -> {
                filtersHelper.selectedIds().intersect(group.items.map { it.id }).size
            }
            FilterCategory.ANALYTICS -> {
                val selectedForGroup = filtersHelper.selectedKeys()[group.key] ?: emptyList()
                selectedForGroup.intersect(group.items.map { it.key }).size
            }
        }
    }

    private fun isPassSearch(displayName: String): Boolean {
        // Case-insensitive substring match against the current phrase.
        return displayName.lowercase().contains(searchPhrase.lowercase())
    }

    private fun isElementSelected(id: Int? = null, parentKey: String = "", priKey: String = ""): Boolean {
        return filtersHelper.isSelected(id, parentKey, priKey)
    }

    private fun onFilterSelected(id: Int? = null, parentKey: String = "", priKey: String = "") {
        filtersHelper.select(id, parentKey, priKey)
        updateListener()
    }

    /**
     * Unlike onFilterSelected, this plays haptic feedback and flips the item's state instead of
     * setting it.
     */
    private fun onFilterToggleClicked(id: Int? = null, parentKey: String = "", priKey: String = "") {
        hapticManager.perform(HapticFeedbackType.RegularSelection)
        filtersHelper.toggle(id, parentKey, priKey)
        updateListener()
    }

    private fun updateListener() {
        // The default pod filter is reapplied before notifying, so the listener receives the
        // helper with it in place. The rebuild then shows the new selection.
        defaultPodFilterId?.let { filtersHelper.applyDefaultPodFilter(it) }
        listener?.onFiltersUpdated(filtersHelper)
        requestModelBuild()
    }

    private fun removeSelectedElements(groupElements: Array<BPFiltersItem>, parentKey: String = "") {
        filtersHelper.removeSelected(groupElements, parentKey)
    }

    private fun setSelectedDates(start: LocalDate?, end: LocalDate?) {
        // Each date becomes a Date at the start of that day in the device's time zone; a null
        // bound stays null.
        filtersHelper.setSelectedDates(
            start?.let { DateTimeUtils.toDate(it.atStartOfDay(ZoneId.systemDefault()).toInstant()) } to
                end?.let { DateTimeUtils.toDate(it.atStartOfDay(ZoneId.systemDefault()).toInstant()) }
        )
        updateListener()
    }

    private fun search(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        // Only the phrase changes, so the listener is not notified; the rebuild re-filters the
        // items.
        requestModelBuild()
    }

}
