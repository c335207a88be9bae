/*
 * An Epoxy controller that lists one chart row per activity analytics item, plus an empty or error
 * state and a loading row at the end. Callers set items, periodType and the other properties, and
 * then call setIsLoading, which requests a model build; the plain setters do not trigger a build
 * themselves. Each row reports its scroll position through onChartScrolled into graphPositions,
 * and that position goes back to the row on the next build. Other row events go to the listener.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartAnalyticsDataSet
import co.lanvevio.lanvevio.ui.main.fragment.ErrorStateModel
import co.lanvevio.lanvevio.ui.main.fragment.LoadingItemModel
import co.lanvevio.lanvevio.ui.score_history.AnalyticsCallbacks
import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import app.activity.DataSource
import app.epoxy.text.NetworkErrorModel

class AnalyticsInsideListController: EpoxyController() {
    var listener: AnalyticsCallbacks? = null
    var graphViewPortItems: Int? = null
    var items: List<BPActivityAnalytics>? = null
    var periodType: BPAnalyticsPeriodType? = null
        set(value) {
            field = value
            // Saved positions belong to the old period, so they are cleared on every assignment,
            // even if the value is the same.
            graphPositions.clear()
        }
    var responseSource: DataSource? = null
    private var isLoading: Boolean = true
    /**
     * Keyed by activity id; it holds the last first-visible data set each row reported and keeps
     * it across builds until periodType is set.
     */
    private var graphPositions = mutableMapOf<String, BlazeChartAnalyticsDataSet>()

    fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        requestModelBuild()
    }

    private fun buildEmptyModels() {
        when (responseSource) {
            // A network error shows its own model, a plain error adds nothing, and any other
            // source, including null, shows the generic error state.
            DataSource.NETWORK_ERROR -> NetworkErrorModel().id(357L).addTo(this)
            DataSource.ERROR -> {}
            else -> ErrorStateModel().also { it.id(987L) }
                .setMaxWidth(R.drawable.ic_error_state)
                .setSpacing(R.string.error_state_message)
                .setMinWidth(R.string.empty_text)
                .addTo(this)
        }
    }

    override fun buildModels() {
        items?.let { list ->
            // Content
            if (list.isEmpty() && !isLoading) {
                buildEmptyModels()
                return
            }
            list.forEachIndexed { i, u ->
                AnalyticsChartModel_()
                    .id(u.activity.activityId.hashCode(), periodType?.ordinal ?: 0)
                    .activity(u)
                    .periodType(periodType)
                    .graphData(graphPositions[u.activity.activityId])
                    .graphViewPortItems(graphViewPortItems)
                    .onChartScrolled { key, value ->
                        graphPositions[key] = value
                    }
                    .onLoadMore { id ->
                        listener?.onLabelClick(id)
                    }
                    .onChartSelected { label, id, name ->
                        listener?.onDayClick(label, id, name)
                    }
                    .onActivityClick { id, name ->
                        listener?.onDateClick(id, name)
                    }
                    .onAnalyticsSelected { item ->
                        listener?.bindAnalytics(item)
                    }
                    .onViewClick {
                        // Adds the row index i to the view passed in by the chart.
                        listener?.onViewClick(it, i)
                    }
                    .addTo(this)
            }
        }
        // Loading item
        if (this.isLoading) LoadingItemModel().id(582L).addTo(this)
    }
}
