/*
 * Groups without an order sort last, because null becomes Int.MAX_VALUE. sortedBy is stable, so
 * equal orders keep their input order.
 */
package app.gating

import app.activity2.ActivityItem
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup

/** The filter groups offered for tagging an activity, in their display order. */
object FilterBuilder {
    fun build(activity: ActivityItem, groups: List<BPFiltersGroup>): List<BPFiltersGroup> =
        groups.sortedBy { it.order ?: Int.MAX_VALUE }
}
