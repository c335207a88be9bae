/*
 * Loads analytics data from BPNetwork and publishes it through LiveData for observers.
 * fetchFilteredCount and fetchAnalyticsDates each start an asynchronous network Task. Their
 * completion callbacks write either a total count or a list of mapped CalendarDay items. startDate
 * and endDate form the requested window, which advancePeriod moves forward. playerFilter is read
 * by both fetches, so it has to be set before either is called.
 */
package analytics.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.gating.AppUtils
import calendar.CalendarDay
import dates.DateRangeHelper

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel

import com.lanvevio.blazepodnetwork.BPNetwork
import com.lanvevio.blazepodnetwork.model.BPAppResponse
import com.lanvevio.blazepodnetwork.model.BPListCount
import com.google.android.gms.tasks.Task

import items.DateItemMapper

import time.CalendarDate

import java.util.Date

class AnalyticsViewModel : ViewModel() {
    /**
     * Passed as the first argument of every dates request; it is set once, from the time-zone
     * offset in hours.
     */
    private var analyticsPeriod = AppUtils.getTimeZoneOffsetHours()
    /**
     * Accumulates across fetches: mapPlayers only appends, so each successful response adds to the
     * earlier results.
     */
    private val players: ArrayList<CalendarDay> = ArrayList()
    private val totalCountState = MutableLiveData<Int?>()
    val totalCount: MutableLiveData<Int?> = totalCountState
    private val playerListState = MutableLiveData<List<CalendarDay>>()
    val playerList: LiveData<List<CalendarDay>> = playerListState
    private var startDate = CalendarDate.today()
    private var endDate = CalendarDate.today().shift(6)
    var playerFilter: String = ""

    private fun onAnalyticsCountComplete(this_: AnalyticsViewModel, task: Task<BPAppResponse<BPListCount>>) {
        if (task.isSuccessful && task.result?.data as BPListCount? != null) {
            this_.totalCount.value = (task.result?.data as BPListCount?)?.total
        } else {
            this_.totalCount.value = null
        }
    }

    private fun mapPlayers(this_: AnalyticsViewModel, bpAppResponse: BPAppResponse<*>) {
        this_.players.addAll((bpAppResponse.data as Iterable<String>).map { DateItemMapper.map(CalendarDate.parse(it)) })
        this_.playerListState.value = this_.players
    }

    fun advancePeriod(current: CalendarDate): Boolean {
        // Moves the window only when current has the same year and month as startDate shifted by
        // 3. Both ends then shift by 6 together, which keeps their distance unchanged.
        return if (current.year != startDate.shift(3).year || current.month != startDate.shift(3).month) {
            false
        } else {
            startDate = startDate.shift(6)
            endDate = endDate.shift(6)
            true
        }
    }

    fun fetchFilteredCount(date: Date?, date1: Date?, selectedPlayer: ScoreHistoryViewModel.PlayerFilter,
                           map: Map<String, *>?, organizationId: String?) {
        BPNetwork.getInstance().getAnalyticsFilteredResultCount(organizationId, selectedPlayer.effectiveValue, date, date1, playerFilter, map)
                .addOnCompleteListener { task -> onAnalyticsCountComplete(this, task) }
    }

    fun fetchAnalyticsDates(playerId: String, modeFilter: String?, userMap: Map<String, *>?) {
        val observable = BPNetwork.getInstance().getAnalyticsDates(
                analyticsPeriod,
                playerId,
                playerFilter,
                DateRangeHelper.toStartParam(DateRangeHelper.toApiDate(startDate)),
                DateRangeHelper.toEndParam(DateRangeHelper.toApiDate(endDate)),
                modeFilter,
                userMap)
        // Only a success listener is attached, so a failed request leaves playerList as it was.
        val function: Function1<Any?, Unit> = { bpAppResponse -> mapPlayers(this, bpAppResponse as BPAppResponse<*>) }
        observable.addOnSuccessListener(function)
    }
}
