/*
 * Binds a summary row of up to three stat tiles: the center tile is always filled, while the left
 * and right tiles are filled and shown only when showDetails is set, and otherwise hidden with
 * hideGone.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

@EpoxyModelClass(layout = R.layout.item_score_player_test)
abstract class ScoreSummaryModel :
    EpoxyModelWithHolder<StatTilesEpoxyHolder>() {

    @EpoxyAttribute
    var secondaryLabel: String = ""

    @EpoxyAttribute
    var secondaryValue = 0

    @EpoxyAttribute
    var summaryText: String = ""

    @EpoxyAttribute
    var count: Int = 0

    @EpoxyAttribute
    @JvmField
    var showDetails: Boolean = false

    @EpoxyAttribute
    var title: String = ""

    @EpoxyAttribute
    var primaryValue = 0

    override fun bind(holder: StatTilesEpoxyHolder) {
        super.bind(holder)

        holder.centerTileValue.text = title
        // The Int attributes go through TextView.setText(int), which reads them as string resource
        // ids, so primaryValue, count and secondaryValue must name string resources.
        holder.centerTileLabel.setText(primaryValue)
        if (showDetails) {
            holder.rightTileLabel.setText(count)

            // summaryText is inserted into the calories placeholder string.
            holder.rightTileValue.text = holder.itemView.context.getString(R.string.placeholder_calories, summaryText)

            ViewUtils.show(holder.rightTileLayout)

            holder.leftTileLabel.setText(secondaryValue)
            holder.leftTileValue.text = secondaryLabel
            ViewUtils.show(holder.leftTileLayout)
        } else {
            ViewUtils.hideGone(holder.rightTileLayout)
            ViewUtils.hideGone(holder.leftTileLayout)
        }
    }

}
