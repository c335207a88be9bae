/*
 * Passes both lists to containsAllFilterGroups and returns its answer, so that function alone
 * decides the result.
 */
package app.gating

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup

object FilterComparer {
    /** True when every filter group has at least one of [selectedFilters] (needed to share). */
    fun hasChanges(allFilters: List<BPFiltersGroup>, selectedFilters: List<Int>): Boolean =
        containsAllFilterGroups(allFilters, selectedFilters)
}
