/*
 * Fills a pie chart card from one BlazePieChartDataCollection, with a legend of up to four rows
 * and a center avatar. setup passes the collection to the chart and hides every row. It then sorts
 * the entries by percent and shows one row per entry, with its label and either its own value text
 * or a computed percentage. blockCtaButton exposes the blocked frame to callers.
 */
package co.lanvevio.lanvevio.ui.analytics_charts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.AnalyticsChartBinding
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import app.navigation.ViewUtils

class BlazeChartActivityTopGoalsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = AnalyticsChartBinding.inflate(LayoutInflater.from(context), this, true)

    val blockCtaButton: BlockedFrameLayout
        get() = binding.blockedFrame

    fun setup(dataCollection: BlazePieChartDataCollection) {
        with(binding) {
            pieChart.setup(dataCollection)

            val rowViews = listOf(rowOne, rowTwo, rowThree, rowFour)
            // Hiding every row first keeps rows from an earlier call with more entries from
            // staying visible. With two entries, only rowOne and rowTwo are shown.
            rowViews.forEach { ViewUtils.setGone(it) }

            val statTitleViews = listOf(statText1, statText3, statText5, statText7)
            val statDescriptionViews = listOf(statText2, statText4, statText6, statText8)

            // There are four rows and four text pairs, so only the first four entries are shown.
            // Any further entries are left out after sorting.
            dataCollection
                .dataSet
                .sortedWith(ScoreComparator())
                .take(rowViews.size)
                .forEachIndexed { index, data ->
                    rowViews[index].visibility = View.VISIBLE
                    // Each space becomes a line break, so a two-word label takes two lines.
                    statDescriptionViews[index].text = data.text.replace(" ", "\n")
                    statDescriptionViews[index].setTextColor(data.textColor)

                    if (data.valueText != null) {
                        statTitleViews[index].text = data.valueText
                    } else {
                        // percent is a fraction: 0.256 becomes 25.6, toInt truncates it to 25, and
                        // that string fills brackets_string.
                        statTitleViews[index].text = context.getString(
                            R.string.brackets_string,
                            (data.percent * 100).toInt().toString()
                        )
                    }
                }
            avatarView.setup(dataCollection.centerComponent)
            // Forces the chart to redraw with the data it was given at the start of setup.
            pieChart.invalidate()
        }
    }

    // Orders the entries by percent, highest first
    private class ScoreComparator : Comparator<BlazePieChartDataSet> {
        /**
         * Swapping a and b in compareValues gives descending order. Equal percents compare as 0,
         * and sortedWith is stable, so tied entries keep their order from dataSet.
         */
        override fun compare(a: BlazePieChartDataSet, b: BlazePieChartDataSet): Int {
            return compareValues(b.percent, a.percent)
        }
    }
}
