/*
 * Checks paging, filtering and search in SeeAllViewModel against the backend. pagingLiveData holds
 * a triple: its first part is the items loaded so far, and its third part is the total count. A
 * filter chosen in FiltersViewModel reports a count; after nextOffset is reset to 0, load()
 * fetches from the start again with the new filter or search.
 */
package co.lanvevio.lanvevio.ui.see_all

import co.lanvevio.lanvevio.ContentSession
import co.lanvevio.lanvevio.ui.filters.FiltersViewModel
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAllType
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeeAllViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = ContentSession.useBackend()
    }

    /**
     * Waits until the loaded items reach exactly the given size, then gives the whole triple.
     */
    private fun page(vm: SeeAllViewModel, size: Int) = ContentSession.await {
        vm.pagingLiveData.value?.takeIf { it.first.size == size }
    }

    @Test
    fun seeAllPagesThroughAListAndAFilterNarrowsIt() {
        ContentSession.signIn()
        val vm = ContentSession.viewModel(SeeAllViewModel::class.java)
        vm.init(BPSeeAllType.list, "big", BPContentType.activities)
        // The first page holds 20 of the "big" list's 25 items; the third part reports all 25.
        assertEquals(25, page(vm, 20).third)
        vm.load()
        // The second load appends the last 5, giving guids big-0 to big-24 in order.
        val all = page(vm, 25).first.map { (it as BPContentListItem).guid }
        assertEquals((0 until 25).map { "big-$it" }, all)

        // a filter chosen on the filters screen gives the count the backend computed, and narrows the list to it
        val filters = ContentSession.viewModel(FiltersViewModel::class.java)
        // Filter 102 is set on the see-all screen's own filter state, which the filters model then
        // counts.
        filters.init(vm.getFilterState().apply { setFilters(listOf(102)) }, "", BPSeeAllType.list)
        filters.fetchFilteredCount()
        assertEquals(13, ContentSession.await { filters.countLiveData.value })
        // Resetting nextOffset to 0 makes the next load start a fresh list instead of appending to
        // the 25 items.
        vm.nextOffset = 0
        vm.load()
        // (0 until 25 step 2) gives 0, 2, …, 24, thirteen guids, which matches the count of 13.
        assertEquals((0 until 25 step 2).map { "big-$it" }, page(vm, 13).first.map { (it as BPContentListItem).guid })
    }

    @Test
    fun aNewSearchDropsTheEarlierPages() {
        ContentSession.signIn()
        val vm = ContentSession.viewModel(SeeAllViewModel::class.java)
        vm.init(BPSeeAllType.list, "featured", BPContentType.activities)
        page(vm, 3)
        vm.searchQuery = "no such drill"
        // Without the reset, the search would page on from the earlier offset.
        vm.nextOffset = 0
        vm.load()
        // A query with no match reports a total of 0 and an empty list.
        assertEquals(0, page(vm, 0).third)
    }
}
