/*
 * Keeps a paged, filtered list of score-history groups for an analytics screen and lets the user
 * delete a score from it. fetchScores requests one page from BPNetwork, using the bound analytics
 * view model's player and date range along with the query and the stored filters. onHistoryFetched
 * then appends that page to the shared groups list, records the next offset and posts the groups
 * with the total. deleteScore removes a score through the repository and, on success, replaces its
 * group with a copy that lacks it. bindAnalytics must run before fetching, deleting or checking
 * filters, because those read the lateinit analyticsMainViewModel.
 */
package co.lanvevio.lanvevio.ui.score_history

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.ScoresRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import androidx.lifecycle.MutableLiveData
import co.lanvevio.lanvevio.logs.AppLogger
import co.lanvevio.lanvevio.ui.filters.FilterState
import co.lanvevio.lanvevio.ui.filters.FilterType
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryGroup
import com.lanvevio.blazepodnetwork.model.BPScoreHistoryPagingPayload
import com.google.android.gms.tasks.Task
import app.viewmodel.BaseViewModel
import m9.AppConfig
import q6.Analytics
import y6.ContentItem
import y6.LoadResult
import y6.WorkoutData

class ScoresHistoryListViewModel(
    private val scoresRepository: ScoresRepository, private val
    contentRepository: ContentRepository, private val highlightsRepository:
    HighlightsRepository, userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Rebuilt from every completed fetch task, whether it succeeded or failed.
     */
    var paging: LoadResult? = null
        private set
    /**
     * Grows across pages and is cleared only when a fetch at offset 0 succeeds; groupsResult posts
     * this same list object, not a snapshot.
     */
    val groups: MutableList<BPScoreHistoryGroup> = mutableListOf()
    val groupsResult: MutableLiveData<Pair<List<BPScoreHistoryGroup>,
            Int>> = MutableLiveData()
    var query: String = ""
    /**
     * Set to the requested offset when a fetch starts, then replaced by the server's next offset
     * only if that value is a Number.
     */
    var nextOffset: Int = 0
    private var pageSize: Int = 0
    private val defaultPageSize: Int = AppConfig.getPageSize()
    lateinit var analyticsMainViewModel: AnalyticsMainViewModel

    /**
     * True when any filter is selected or either date bound is set on the bound analytics view
     * model.
     */
    public fun hasActiveFilters(): Boolean {
        return filterValues.isNotEmpty() || analyticsMainViewModel.startDate != null ||
                analyticsMainViewModel.endDate != null
    }

    val filterSet: FilterState
        get() = contentRepository.getFilter(FilterType.ANALYTICS, "score_history")

    /**
     * Reads and writes go to the ANALYTICS "score_history" filter held by contentRepository, so
     * the selection lives there rather than in this view model.
     */
    var filterValues: Map<String, List<String>>
        get() = contentRepository.getFilter(FilterType.ANALYTICS, "score_history").getSelectedFilters()
        set(value) {
            contentRepository.getFilter(FilterType.ANALYTICS, "score_history").setSelectedFilters(value)
        }

    val highlights: List<ContentItem>
        get() = highlightsRepository.getHighlights(ContentItem.GraphKey.ANALYTICS_SCORES_HISTORY.key)

    public fun bindAnalytics(analyticsMainViewModel: AnalyticsMainViewModel) {
        this.analyticsMainViewModel = analyticsMainViewModel
    }

    public fun clearFilters() {
        filterValues = LinkedHashMap()
    }

    public fun reload() {
        fetchScores(0)
    }

    public fun deleteScore(score: WorkoutData, callback1: (Boolean) -> Unit) {
        // If the repository returns no task, the callback gets false at once and no delete
        // listener is attached.
        scoresRepository.deleteScore(score.scoreId)?.addOnCompleteListener { task ->
            onScoreDeleted(score, task, callback1)
        } ?: callback1.invoke(false)
    }

    /**
     * A non-null filters map replaces filterValues for this request only. The page size sent is
     * always defaultPageSize, not the pageSize reported by the server.
     */
    public fun fetchScores(offset: Int = 0, filters: Map<String, List<String>>? = null) {
        nextOffset = offset
        BPNetwork.getInstance().getScoreHistory(defaultPageSize, nextOffset,
            analyticsMainViewModel.playerSelection.getSelectedPlayerId(),
            analyticsMainViewModel.startDate, analyticsMainViewModel.endDate, query, filters ?: filterValues)
            .addOnCompleteListener { task -> onHistoryFetched(offset, task) }
    }

    private fun onHistoryFetched(offset: Int, task: Task<*>) {
        paging = LoadResult.buildFromTask(task)
        if (task.isSuccessful) {
            // Offset 0 marks a fresh load, so old groups are dropped and the new total is logged
            // before items are appended.
            if (offset == 0) {
                groups.clear()
                Analytics.ActivitySelected(
                    Analytics.ListCategory.SCORES_HISTORY,
                    (task.result as BPAppResponse<BPScoreHistoryPagingPayload?>).data!!.page.total
                )
            }
            groups.addAll((task.result as BPAppResponse<BPScoreHistoryPagingPayload?>).data!!.items.asList())
            // The server value is untyped; for example, 20 sets nextOffset to 20, while a null
            // leaves it at the offset that was just requested.
            val no: Any? =
                (task.result as BPAppResponse<BPScoreHistoryPagingPayload?>).data!!.page.nextOffset
            if (no is Number) {
                nextOffset = no.toInt()
            }

            pageSize = (task.result as BPAppResponse<BPScoreHistoryPagingPayload?>).data!!.page.pageSize
            // A list holding only empty groups counts as having no results.
            analyticsMainViewModel.hasResults = groups.isNotEmpty() &&
                    groups.any { group -> group.items.isNotEmpty() }
            this.groupsResult.postValue(
                Pair(
                    groups,
                    (task.result as BPAppResponse<BPScoreHistoryPagingPayload?>).data!!.page.total
                )
            )
        } else {
            AppLogger.logError("couldn't fetch scores history " + task.exception?.message)
            // On failure the existing groups are posted again, with a total of 0.
            this.groupsResult.postValue(Pair(groups, 0))
        }
    }

    private fun onScoreDeleted(score: WorkoutData, task: Task<*>, callback: (Boolean) -> Unit) {
        // The delete succeeds only if the task succeeded and the response data is true.
        if (task.isSuccessful && (task.result as BPAppResponse<Boolean?>).data!!) {
            Analytics.ActivityDeleted(score.activityId, score.displayName, score.activityType)
            analyticsMainViewModel.loadDashboard()
            var scoreIndexInGroup = -1
            var foundGroup: BPScoreHistoryGroup? = null
            for (group in groups) {
                // Finds the first group holding an item with the same scoreId, along with that
                // item's position.
                val result = group.items.firstOrNull { item -> item?.scoreId == score.scoreId }
                if (result != null) {
                    foundGroup = group
                    scoreIndexInGroup = group.items.indexOf(result)
                    break
                }
            }
            // The score is already deleted on the server and the dashboard reloaded, yet the
            // callback reports false when the local list lacks it.
            if (scoreIndexInGroup < 0) {
                callback.invoke(false);
                return;
            }
            // Replace the group with a copy that no longer holds the deleted score
            foundGroup?.also { group ->
                val indexOfGroup = groups.indexOf(group)
                if (indexOfGroup < 0) {
                    callback.invoke(false)
                    return
                }
                val scoresList = group.items.toMutableList()
                scoresList.removeAt(scoreIndexInGroup)
                // The group is rebuilt from a copied item list at the same index, keeping the
                // order; for example, deleting index 1 of three scores leaves a two-score group in
                // the same place.
                val newGroup = BPScoreHistoryGroup(group.date, group.weekday, group.dateString, scoresList.toTypedArray())
                groups.removeAt(indexOfGroup)
                groups.add(indexOfGroup, newGroup)
                callback.invoke(true)
            }
        } else {
            callback.invoke(false)
        }
    }
}
