/*
 * Builds the item list for a paged training hub feed: the incoming page either replaces or extends
 * the current items, a policy may move one activity to the top, and a trailing marker item is
 * appended depending on the search query and list size. It keeps no state, so each call depends
 * only on its arguments.
 */
package ui.feedback

import app.activity.TrainingHubActivityItem
import app.activity.TrainingHubItem
import app.activity.TrainingHubEndOfListItem
import app.activity.TrainingHubLoaderItem

class ListMerger {
    fun mergeLists(
        currentData: List<TrainingHubItem>,
        newData: List<TrainingHubItem>,
        query: String?,
        isRefresh: Boolean,
        listBuilderPolicy: ListBuilderPolicy
    ): List<TrainingHubItem> {
        // append the new page to the current data unless refreshing
        val pageActivities = if (isRefresh || currentData.isEmpty()) {
            newData
        } else {
            currentData + newData
        }

        val outputList: List<TrainingHubItem> = when (listBuilderPolicy) {
            is ListBuilderPolicy.ReplaceActivity -> {
                // Find the replacement activity (could be null)
                val replaceApp = pageActivities.firstOrNull {
                    it is TrainingHubActivityItem && it.activityId == listBuilderPolicy.activityId
                }

                if (replaceApp != null) {
                    // Insert activity at beginning
                    val items = pageActivities.filterNot { it is TrainingHubActivityItem && it.activityId == listBuilderPolicy.activityId }
                    val newList = mutableListOf(replaceApp)
                    newList.addAll(items)
                    newList
                } else {
                    pageActivities
                }
            }

            ListBuilderPolicy.Default -> pageActivities
        }

        val finalList = outputList.toMutableList()

        // Add end-of-list marker if needed
        if (query.isNullOrEmpty() && outputList.isNotEmpty()) {
            finalList += TrainingHubEndOfListItem()
        }
        // Add loading item if needed
        else if (outputList.size > 1) {
            finalList += TrainingHubLoaderItem()
        }

        return finalList
    }
}
