/*
 * Builds an Epoxy grid of test activities that fills in as each one is fetched. Assigning
 * testActivities clears both maps and seeds every guid with a null placeholder in list order. It
 * then starts one fetch per guid, and each successful fetch stores the activity in both maps and
 * requests a rebuild. testsMap holds everything loaded, while filteredTestsMap is the subset that
 * buildModels renders and that searchActivitiesAndPost refills by display name. Before any list is
 * assigned, eight skeleton cells show. An empty filtered map shows a state chosen by
 * responseSource.
 */
package co.lanvevio.lanvevio.ui.tests

import android.text.TextUtils
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPActivity
import com.lanvevio.blazepodnetwork.model.BPContentListItem
import app.epoxy.text.NetworkErrorModel
import logging.Logger
import app.activity.DataSource
import java.util.LinkedHashMap
import java.util.Locale

class TestsController(val listener: ActivityCallback) : EpoxyController() {

    var testActivities: List<BPContentListItem>? = null
        set(value) {
            field = value
            // Assigning null keeps the existing maps; only a non-null list starts a reload.
            value?.let { setData() }
        }
    /**
     * LinkedHashMap keeps the order of testActivities, so grid position does not depend on which
     * fetch finishes first.
     */
    private var testsMap: MutableMap<String, BPActivity?> = LinkedHashMap()
    private var filteredTestsMap: MutableMap<String, BPActivity?> = LinkedHashMap()
    var responseSource: DataSource? = null

    override fun buildModels() {
        when {
            testActivities == null -> buildSkeleton()
            filteredTestsMap.isEmpty() -> buildEmptyState()
            else -> buildListByData()
        }
    }

    private fun buildEmptyState() {
        when (responseSource) {
            DataSource.NETWORK_ERROR -> {
                val model = NetworkErrorModel()
                model.id(321)
                // The model spans every column so the message fills a full row.
                model.spanSizeOverride { _, _, _ -> spanCount }
                add(model)
            }

            // A plain error adds no model, which leaves the list empty.
            DataSource.ERROR -> {}

            else -> {
                val model = ErrorStateModel()
                model.id(123)
                model.spanSizeOverride { _, _, _ -> spanCount }
                add(model)
            }
        }
    }

    private fun buildListByData() {
        val filteredTestsMapSize = filteredTestsMap.size
        filteredTestsMap.entries.withIndex().forEach { testEntry ->
            TestModel().apply {
                // Span size is taken from the activity's hash and the item index. Entries still
                // null hash to 0.
                setSpanSizes(testEntry.value.value.hashCode(), testEntry.index)
                setGuid(testEntry.value.key)
                setActivity(testEntry.value.value)
                setLast(testEntry.index == filteredTestsMapSize - 1)
                // Even indices 0, 2 and 4 are marked as row starts, each pairing with the
                // following odd index.
                setStartOfGrid(testEntry.index.mod(2) == 0)
                // This listener runs on every bind, including entries whose activity is still
                // null.
                setOnBindListener { _ ->
                    listener.onActivity(testEntry.value.value)
                }
            }.also { add(it) }
        }
    }

    private fun buildSkeleton() {
        // The range 0..7 is inclusive, so eight placeholder cells show while testActivities is
        // null.
        for (i in 0..7) {
            add(TestModel().setSpanSizes(i))
        }
    }

    private fun getActivityDisplayName(activity: BPActivity?): String {
        return activity?.properties?.displayName ?: ""
    }

    private fun isPassSearch(activity: BPActivity?, search: String): Boolean {
        return getActivityDisplayName(activity)
            .lowercase(Locale.US)
            .contains(search.lowercase(Locale.US))
    }

    private fun setData() {
        testsMap.clear()
        filteredTestsMap.clear()
        // Seeding nulls first fixes each guid's position before any fetch returns. A repeated guid
        // keeps its first position and only one entry. A failed fetch leaves its null entry in
        // place.
        testActivities!!.forEach { testItem ->
            testsMap.put(testItem.guid, null)
            filteredTestsMap.put(testItem.guid, null)
            BPNetwork.getInstance().getTestBy(testItem.guid)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // A successful task with no data leaves the null placeholder and triggers
                        // no rebuild.
                        task.result?.data?.let {
                            testsMap.put(testItem.guid, it)
                            filteredTestsMap.put(testItem.guid, it)
                            requestModelBuild()
                        }
                    } else Logger.error("couldn't fetch test ${testItem.guid}: ${task.exception}")
                }
        }
    }

    /**
     * Refills the filtered map and returns the match count, but it requests no model build itself.
     * For example, searching "run" against "Sprint Run" and "Jump" returns 1.
     */
    fun searchActivitiesAndPost(s: String): Int {
        Logger.debug("Searching for tests with search phrase: $s")
        filteredTestsMap.clear()
        if (TextUtils.isEmpty(s)) {
            testsMap.entries.forEach { entry ->
                filteredTestsMap[entry.key] = entry.value
            }
        } else {
            // Matching is a case-insensitive substring check on the display name. Entries not yet
            // fetched fall back to an empty name, so they never match a non-empty search.
            testsMap.entries.forEach { entry ->
                if (isPassSearch(entry.value, s)) {
                    filteredTestsMap[entry.key] = entry.value
                }
            }
        }
        return filteredTestsMap.size
    }

}
