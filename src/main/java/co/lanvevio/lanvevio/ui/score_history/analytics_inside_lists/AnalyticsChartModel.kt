/*
 * An Epoxy model that draws one activity's analytics as a chart row. On bind, it maps the period
 * type to a chart granularity, builds chart data from the activity, attaches a ChartEventListener,
 * and passes in any saved graphData. On unbind, it resets the chart. The listener sends chart
 * events to the model's optional callbacks and adds the activity's id, and sometimes its display
 * name, so the owning controller can act per activity.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import android.view.View
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.AnalyticsChartDataBuilder
import co.lanvevio.lanvevio.ui.analytics_charts.AnalyticsChartListener
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartAnalyticsDataSet
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartAnalyticsView
import co.lanvevio.lanvevio.ui.analytics_charts.ChartGranularity
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType
import holders.BaseHolder
import logging.Logger2

@EpoxyModelClass(layout = R.layout.item_graph)
abstract class AnalyticsChartModel: EpoxyModelWithHolder<AnalyticsChartModel.ChartHolder>() {
    /**
     * DoNotHash leaves this value out of the model hash, so a change to it alone is not seen as a
     * model change when Epoxy diffs models.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var activity: BPActivityAnalytics? = null

    @EpoxyAttribute
    var periodType: BPAnalyticsPeriodType? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var graphData: BlazeChartAnalyticsDataSet? = null

    @EpoxyAttribute
    var graphViewPortItems: Int? = null

    /**
     * Callbacks are left out of the hash because lambdas are rebuilt on every model build and
     * would otherwise make each build look changed.
     */
    @EpoxyAttribute(hash = false)
    var onLoadMore: Function1<String, Unit>? = null

    @EpoxyAttribute(hash = false)
    var onChartScrolled: Function2<String, BlazeChartAnalyticsDataSet, Unit>? = null

    @EpoxyAttribute(hash = false)
    var onChartSelected: Function3<String, String, String, Unit>? = null

    @EpoxyAttribute(hash = false)
    var onActivityClick: Function2<String, String, Unit>? = null

    @EpoxyAttribute(hash = false)
    var onAnalyticsSelected: Function1<BPActivityAnalytics, Unit>? = null

    @EpoxyAttribute(hash = false)
    var onViewClick: Function1<View?, Unit>? = null

    override fun bind(holder: ChartHolder) {
        super.bind(holder)
        // A null period falls back to day granularity, the same as daily.
        val graphPeriod = when (periodType) {
            BPAnalyticsPeriodType.daily -> ChartGranularity.day
            BPAnalyticsPeriodType.weekly -> ChartGranularity.week
            BPAnalyticsPeriodType.monthly -> ChartGranularity.month
            null -> ChartGranularity.day
        }
        // With no activity, nothing is drawn and no listener or click handler is set.
        activity?.let { item ->
            val model = AnalyticsChartDataBuilder()
            // The viewport falls back to 10 items when graphViewPortItems is unset.
            val chartData =
                model.buildAnalyticsData(
                    context = holder.chart.context,
                    analytics = item,
                    timeResolution = graphPeriod,
                    chartViewPortItems = graphViewPortItems ?: 10
                )
            // If no chart data can be built, no listener is attached and nothing is shown, but the
            // click handler below is still set.
            if (chartData != null) {
                holder.chart.listener = ChartEventListener(item, this)
                // graphData is the data set this activity last reported through onPointSelected,
                // stored by the controller and handed back here with the new data.
                holder.chart.show(chartData, graphData)
            }
            holder.chart.setOnClickListener {
                handleActivityClick(item, it)
            }
        }
    }

    private fun handleActivityClick(activity: BPActivityAnalytics, view: View) {
        onActivityClick?.invoke(activity.activity.activityId, activity.activity.displayName)
    }

    /**
     * Resets the chart on unbind, before Epoxy may reuse the holder for another activity.
     */
    override fun unbind(holder: ChartHolder) {
        super.unbind(holder)
        holder.chart.reset()
    }

    class ChartHolder: BaseHolder() {
        val chart by bind<BlazeChartAnalyticsView>(R.id.chart)
    }

    /**
     * Keeps the activity and model so each chart event can be reported with the activity's id.
     */
    class ChartEventListener(
        val activity: BPActivityAnalytics,
        val model: AnalyticsChartModel) : AnalyticsChartListener {
        /**
         * Reports the first visible data set, which the controller stores per activity id as the
         * chart's position.
         */
        override fun onPointSelected(view: BlazeChartAnalyticsView, firstVisibleData: BlazeChartAnalyticsDataSet) {
            model.onChartScrolled?.invoke(activity.activity.activityId, firstVisibleData)
        }

        /**
         * Sends the highlighted point's label together with the activity id and display name.
         */
        override fun onPointHighlighted(view: BlazeChartAnalyticsView,
                                        data: BlazeChartAnalyticsDataSet) {
            model.onChartSelected?.invoke(
                data.label,
                activity.activity.activityId,
                activity.activity.displayName
            )
        }

        override fun onViewCreated(view: View?) {
            model.onViewClick?.invoke(view)
        }

        override fun onSelectionCleared() {
            model.onAnalyticsSelected?.invoke(activity)
        }

        /**
         * A chart update counts as a request to load more data for this activity.
         */
        override fun onChartUpdated(view: BlazeChartAnalyticsView) {
            Logger2.log("chartLoadMoreData ${activity.activity.displayName}")
            model.onLoadMore?.invoke(activity.activity.activityId)
        }
    }
}
