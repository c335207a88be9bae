/*
 * Paging state for one list in a group. With the defaults, nextOffset starts at 10 and sentOffsets
 * already holds 0, so the first page counts as requested.
 */
package co.lanvevio.lanvevio.ui.see_all

import com.lanvevio.blazepodnetwork.model.BPContentListItem

data class GroupListInfoModel(
    var items: MutableList<BPContentListItem?> = mutableListOf(),
    var elementId: Int = -1,
    var currentOffset: Int = 0,
    var pageSize: Int = 10,
    var nextOffset: Int = currentOffset + pageSize,
    val sentOffsets: MutableList<Int> = mutableListOf(currentOffset),
    val totalItems: Int
)
