/*
 * Keeps the paged score-history list for the analytics screen and edits it after deletions.
 * loadScoreHistory fetches a page using the date range and player filter held by the
 * ScoreHistoryViewModel given to initAnalytics. A page at offset 0 replaces the shared groups
 * list; later pages are appended to it. Each fetch posts that list with the server total.
 * deleteScore removes one record from groups in place, and the filter methods read and write the
 * "score_history" analytics filter set in ContentRepository. initAnalytics must run before any
 * method that reads analyticsMainViewModel, or the lateinit access throws.
 */
package co.lanvevio.lanvevio.ui.score_history

import androidx.lifecycle.MutableLiveData
import app.activity.DataSource
import app.activity.HighlightsItem
import app.activity.WorkoutSummary
import app.analytics.AppAnalytics
import app.gating.AppUtils
import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.ScoresRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.filters.FilterCategory
import co.lanvevio.lanvevio.ui.filters.FiltersHelper
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import logging.Logger

class ScoreHistoryViewModel2(
    private val scoresRepository: ScoresRepository,
    private val contentRepository: ContentRepository,
    private val highlightsRepository: HighlightsRepository,
    userRepository: UserRepository,
) : BaseViewModel(userRepository) {
    /**
     * Passed as the first argument of every score-history request.
     */
    private val userId = AppUtils.getTimeZoneOffsetHours()
    /**
     * Set to the requested offset when a load starts, then replaced by the server's next offset
     * when the response carries one.
     */
    var nextOffset: Int = 0
    private var pageSize: Int = 0
    /**
     * Rebuilt from every completed fetch, whether it succeeded or failed.
     */
    var fetchResult: DataSource? = null
        private set
    /**
     * Shared by all pages and by deleteScore; it is cleared only by a successful load at offset 0.
     */
    val groups: MutableList<BPScoreHistoryGroup> = mutableListOf()
    /**
     * Posts the same groups instance each time, paired with the server total, or 0 after a failed
     * fetch.
     */
    val scoresLiveData = MutableLiveData<Pair<List<BPScoreHistoryGroup>, Int>>()
    var filterQuery: String = ""

    // analytics main view model to hold on to the current date range
    lateinit var analyticsMainViewModel: ScoreHistoryViewModel

    fun refresh() {
        loadScoreHistory(0)
    }

    fun initAnalytics(analyticsMainViewModel: ScoreHistoryViewModel) {
        this.analyticsMainViewModel = analyticsMainViewModel
    }

    /**
     * The callback gets false when the repository returns no task, the task fails or the score is
     * not in groups, and true once its group is rebuilt. The dashboard reloads after any
     * successful server delete. scoresLiveData is not posted here.
     */
    fun deleteScore(data: WorkoutSummary, doAfterDeleteCallback: (Boolean) -> Unit) {
        val deletionTask = scoresRepository.deleteScoreHistory2(data.scoreId)
        if (deletionTask != null) {
            deletionTask.addOnCompleteListener {
                if (it.isSuccessful) {
                    AppAnalytics.logActivityDeleted(
                        id = data.activityId,
                        activityDisplayName = data.displayName,
                        activityType = data.activityType
                    )
                    analyticsMainViewModel.loadDashboard()

                    // Set as a side effect of the firstOrNull predicate below, so it stays -1 when
                    // no group holds the score.
                    var scoreIndex = -1
                    val groupToEdit: BPScoreHistoryGroup? = groups.firstOrNull { group ->
                        // find the data record to remove in the group
                        val recordToRemove = group.items.find { it?.scoreId == data.scoreId }
                        if (recordToRemove != null) {
                            // capture the index of the score in the group
                            scoreIndex = group.items.indexOf(recordToRemove)
                        }
                        recordToRemove != null
                    }
                    // ensure a record was found to remove
                    if (scoreIndex < 0) {
                        doAfterDeleteCallback.invoke(false)
                        return@addOnCompleteListener
                    }

                    // then copy the applicable group's items, and remove the one item
                    groupToEdit?.let { group ->

                        val groupIndex = groups.indexOf(group)
                        if (groupIndex < 0) {
                            doAfterDeleteCallback.invoke(false)
                            return@addOnCompleteListener
                        }

                        // The items are copied and rebuilt into a new group. For example, items
                        // [a, b, c] with scoreIndex 1 become [a, c].
                        val mutableItems = group.items.toMutableList()
                        mutableItems.removeAt(scoreIndex)
                        val updatedGroup =
                            BPScoreHistoryGroup(
                                group.date,
                                group.weekday,
                                group.dateString,
                                mutableItems.toTypedArray(),
                            )

                        // the new group keeps the unchanged properties of the original one,
                        // which is removed from the group list
                        groups.removeAt(groupIndex)
                        // finally put the edited group back at the same position
                        groups.add(groupIndex, updatedGroup)

                        doAfterDeleteCallback.invoke(true)
                    }
                } else {
                    doAfterDeleteCallback.invoke(false)
                }
            }
        } else {
            doAfterDeleteCallback.invoke(false)
        }
    }

    fun getHistoryFilters(): FiltersHelper {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, "score_history")
    }

    fun getFilterValues(): Map<String, Any> {
        return contentRepository.getFilterSet(FilterCategory.ANALYTICS, "score_history").filters
    }

    fun getScoreHistoryKeys(): List<HighlightsItem> {
        return highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.ANALYTICS_SCORES_HISTORY.key)
    }

    /**
     * Only offset 0 replaces groups. overrideFilters replaces the saved filter values for this
     * request only.
     */
    fun loadScoreHistory(offset: Int = 0, overrideFilters: Map<String, Any>? = null) {
        nextOffset = offset

        BPNetwork.getInstance().getScoreHistory(
            userId,
            nextOffset,
            analyticsMainViewModel.playerFilter.effectiveValue,
            analyticsMainViewModel.startDate,
            analyticsMainViewModel.endDate,
            filterQuery,
            overrideFilters ?: getFilterValues()
        ).addOnCompleteListener {
            fetchResult = DataSource.buildFromTask(it)
            if (it.isSuccessful) {
                // Only the first page clears the old list and logs the result total.
                if (offset == 0) {
                    groups.clear()

                    AppAnalytics.logScreenResultsReturned(
                        AppAnalytics.ListType.SCORES_HISTORY, it.result.data.page.total
                    )
                }
                groups.addAll(it.result.data.items.toList())
                // A null next offset leaves nextOffset at the requested value. For example,
                // loading offset 20 with no next offset keeps it at 20.
                val safeNextOffset  = it.result.data.page.nextOffset
                if (safeNextOffset != null) {
                    nextOffset = safeNextOffset
                }
                pageSize = it.result.data.page.pageSize
                // Groups whose item arrays are all empty do not count as results.
                analyticsMainViewModel.hasResults = groups.any {it.items.isNotEmpty()}
                scoresLiveData.postValue(Pair(groups, it.result.data.page.total))
            } else {
                Logger.error("couldn't fetch scores history ${it.exception?.message}")
                scoresLiveData.postValue(Pair(groups, 0))
            }
        }
    }

    fun clearFilters() {
        saveFilters(mutableMapOf())
    }

    /**
     * Values that are not lists are dropped, and list elements become strings. For example,
     * {"type": [1, 2], "x": "a"} is stored as {"type": ["1", "2"]}.
     */
    fun saveFilters(value: Map<String, Any>) {
        // The selection is kept as each group key with its chosen item keys.
        contentRepository.getFilterSet(FilterCategory.ANALYTICS, "score_history").selectedKeys().apply {
            clear()
            value.forEach { (key, items) -> (items as? List<*>)?.let { put(key, it.map(Any?::toString)) } }
        }
    }

    /**
     * True when a saved filter or either date bound is set. The player filter is not checked.
     */
    fun hasActiveFilters(): Boolean {
        return getFilterValues().isNotEmpty() || analyticsMainViewModel.startDate != null || analyticsMainViewModel.endDate != null
    }
}
