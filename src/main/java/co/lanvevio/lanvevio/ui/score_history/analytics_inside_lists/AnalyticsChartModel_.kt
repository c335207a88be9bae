package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists

import android.view.View
import android.view.ViewParent
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.analytics_charts.BlazeChartAnalyticsDataSet
import com.lanvevio.blazepodnetwork.model.BPActivityAnalytics
import com.lanvevio.blazepodnetwork.model.BPAnalyticsPeriodType

/** The model Epoxy builds from [AnalyticsChartModel]: its holder, its layout and chained setters. */
class AnalyticsChartModel_ : AnalyticsChartModel() {

    override fun createNewHolder(parent: ViewParent): ChartHolder = ChartHolder()

    override fun getDefaultLayout(): Int = R.layout.item_graph

    override fun id(vararg ids: Number?): AnalyticsChartModel_ {
        super.id(*ids)
        return this
    }

    fun activity(activity: BPActivityAnalytics?) = apply { onMutation(); this.activity = activity }

    fun periodType(periodType: BPAnalyticsPeriodType?) = apply { onMutation(); this.periodType = periodType }

    fun graphData(graphData: BlazeChartAnalyticsDataSet?) = apply { onMutation(); this.graphData = graphData }

    fun graphViewPortItems(items: Int?) = apply { onMutation(); this.graphViewPortItems = items }

    fun onLoadMore(listener: (String) -> Unit) = apply { onMutation(); onLoadMore = listener }

    fun onChartScrolled(listener: (String, BlazeChartAnalyticsDataSet) -> Unit) = apply { onMutation(); onChartScrolled = listener }

    fun onChartSelected(listener: (String, String, String) -> Unit) = apply { onMutation(); onChartSelected = listener }

    fun onActivityClick(listener: (String, String) -> Unit) = apply { onMutation(); onActivityClick = listener }

    fun onAnalyticsSelected(listener: (BPActivityAnalytics) -> Unit) = apply { onMutation(); onAnalyticsSelected = listener }

    fun onViewClick(listener: (View?) -> Unit) = apply { onMutation(); onViewClick = listener }
}
