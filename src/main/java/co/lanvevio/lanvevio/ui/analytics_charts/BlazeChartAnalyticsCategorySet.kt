package co.lanvevio.lanvevio.ui.analytics_charts

/**
 * One stat row shown beside the chart. Bold and colour are set only for highlighted stat names; a
 * null colour leaves the default.
 */
data class BlazeChartAnalyticsCategorySet(
    val categoryName: String,
    val categoryValue: String,
    var categoryBold: Boolean  = false,
    var categoryColor: Int? = null
)
