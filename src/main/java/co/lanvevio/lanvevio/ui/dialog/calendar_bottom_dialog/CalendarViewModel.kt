/*
 * Keeps the analytics data for the calendar dialog: a six-month date window fetched from BPNetwork
 * and turned into DateItem values, plus a count of results that match the current filters.
 * loadAnalyticsDates and loadFilteredCount start network tasks whose callbacks post into LiveData,
 * so observers of dates and totalCount get results asynchronously. Both requests use the player
 * filter from setPlayerFilter, so it should be set before loading, and advanceWindow moves the
 * window before the next date load.
 */
package co.lanvevio.lanvevio.ui.dialog.calendar_bottom_dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.lanvevio.lanvevio.ui.score_history.AnalyticsMainViewModel
import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPListCount
import com.google.android.gms.tasks.Task
import m8.DateUtils
import m9.AppConfig
import vq.CurrentDate
import z7.DateItem
import java.util.Date

class CalendarViewModel : ViewModel() {
    private var requestToken = AppConfig.requestId()

    private val dateItems = ArrayList<DateItem>()

    private val mutableTotalCount = MutableLiveData<Int?>()
    val totalCount: MutableLiveData<Int?>  = mutableTotalCount

    private var mutableDates = MutableLiveData<List<DateItem>>()
    val dates: LiveData<List<DateItem>> = mutableDates

    private var startDate: CurrentDate = CurrentDate.now()
    /**
     * The window runs from endDate, six months back, up to startDate, which is now, and both move
     * together so it stays six months wide.
     */
    private var endDate: CurrentDate = CurrentDate.now().minusMonths(6)
    private var playerFilter = ""

    fun loadFilteredCount(
        fromDate: Date?,
        toDate: Date?,
        selectedPlayer: AnalyticsMainViewModel.PlayerSelection,
        orderBy: Map<String, List<String>>?,
        searchQuery: String?
    ) {
        BPNetwork.getInstance().getAnalyticsFilteredResultCount(
            searchQuery,
            selectedPlayer.id,
            fromDate,
            toDate,
            playerFilter,
            orderBy
        ).addOnCompleteListener { task -> onCountLoaded(this, task) }
    }

    /**
     * Posts the total only when the task succeeded with data and posts null otherwise, so
     * observers can tell a failed or empty response from a real count.
     */
    private fun onCountLoaded(model: CalendarViewModel, task: Task<BPAppResponse<BPListCount?>?>) {
        if (task.isSuccessful && task.result?.data != null) {
            model.totalCount.setValue(task.result?.data?.getTotal())
        } else {
            model.totalCount.setValue(null)
        }
    }

    fun setPlayerFilter(playerFilter: String) {
        this.playerFilter = playerFilter
    }

    /**
     * @param current current month to check if boundary has been reached
     * @return whether the window was moved back by six months
     */
    fun advanceWindow(current: CurrentDate): Boolean {
        // Shifts only when current is exactly three months before startDate, in both month and
        // year; for example, with startDate in month 9, a current of month 6 in the same year
        // moves startDate to month 3 and endDate to month 9 of the previous year.
        if (current.getMonth() == startDate.minusMonths(3).getMonth() &&
            current.getYear() == startDate.minusMonths(3).getYear()
        ) {
            startDate = startDate.minusMonths(6)
            endDate = endDate.minusMonths(6)
            return true
        } else {
            return false
        }
    }

    fun loadAnalyticsDates(
        playerId: String,
        searchQuery: String?,
        orderBy: Map<String, List<String>>?
    ) {
        val resultDates: Task<BPAppResponse<MutableList<String?>>> =
            BPNetwork.getInstance().getAnalyticsDates(
                requestToken,
                DateUtils.formatEnd(DateUtils.toDate(endDate)),
                DateUtils.formatStart(DateUtils.toDate(startDate)),
                playerFilter, playerId, searchQuery, orderBy
            )
        // Items are added to dateItems, which is never cleared, so each call appends the newly
        // fetched window to the dates already loaded.
        resultDates.addOnSuccessListener { listBPAppResponse: BPAppResponse<MutableList<String?>> ->
            // transform all dates into DateItems
            dateItems.addAll(listBPAppResponse.getData()
                .map { toDate ->
                    DateItem.create(CurrentDate.parse(toDate))
                })
            mutableDates.setValue(dateItems)
        }
    }

}
