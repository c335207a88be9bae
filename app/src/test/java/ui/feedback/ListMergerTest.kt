/*
 * Tests ListMerger.mergeLists on activity items built from ids, reading the result back as ids
 * plus "end" and "loader" for the two markers. It covers a page being appended, a refresh
 * replacing the list, ReplaceActivity moving an item to the front, and how a search's result count
 * picks the trailing marker.
 */
package ui.feedback

import app.activity.TrainingHubActivityItem
import app.activity.TrainingHubEndOfListItem
import app.activity.TrainingHubItem
import app.activity.TrainingHubLoaderItem
import com.lanvevio.blazepodnetwork.model.BPCreator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the hub's list rests on: paging appends, a refresh replaces, the opened activity comes first, the trailing marker. */
class ListMergerTest {
    private fun item(id: String) =
        TrainingHubActivityItem(id, "", emptyList(), id, BPCreator(), "", false, 0, 0, false, 1)

    private fun merge(current: List<String>, new: List<String>, query: String?, refresh: Boolean, policy: ListBuilderPolicy) =
        ListMerger().mergeLists(current.map(::item), new.map(::item), query, refresh, policy).map(::label)

    private fun label(i: TrainingHubItem) = when (i) {
        is TrainingHubActivityItem -> i.activityId
        is TrainingHubEndOfListItem -> "end"
        is TrainingHubLoaderItem -> "loader"
        else -> "?"
    }

    @Test
    fun pagesAppendRefreshReplacesAndTheOpenedActivityComesFirst() {
        assertEquals(listOf("a", "b", "c", "end"), merge(listOf("a", "b"), listOf("c"), null, false, ListBuilderPolicy.Default))
        assertEquals(listOf("c", "end"), merge(listOf("a", "b"), listOf("c"), "", true, ListBuilderPolicy.Default))
        // ReplaceActivity("b") moves b ahead of a and keeps the page after it; for an id that is
        // absent, as x below, the order stays.
        assertEquals(listOf("b", "a", "c", "end"), merge(listOf("a", "b"), listOf("c"), null, false, ListBuilderPolicy.ReplaceActivity("b")))
        assertEquals(listOf("a", "c", "end"), merge(listOf("a"), listOf("c"), null, false, ListBuilderPolicy.ReplaceActivity("x")))
    }

    @Test
    fun aSearchEndsWithALoaderOnlyForTwoOrMoreResults() {
        // Query "run" with two results ends with a loader instead of end; one result gets no
        // marker, and an empty merge gets no end either.
        assertEquals(listOf("a", "b", "loader"), merge(emptyList(), listOf("a", "b"), "run", true, ListBuilderPolicy.Default))
        assertEquals(listOf("a"), merge(emptyList(), listOf("a"), "run", true, ListBuilderPolicy.Default))
        assertEquals(emptyList<String>(), merge(emptyList(), emptyList(), null, true, ListBuilderPolicy.Default))
    }
}
