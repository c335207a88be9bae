/*
 * Binds a row with a streak tile, best and raw score tiles and a strip of strike icons. A
 * highlighted row gets a transparent background and any other row the overlay color. Strike icons
 * 1 to strikeMax are looked up by the name ivStrike plus their number, then shown and enabled up
 * to strikesHit, and unbind hides the same range.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

@EpoxyModelClass(layout = R.layout.item_score_player_test_bottom)
abstract class StrikeProgressModel : EpoxyModelWithHolder<CenterTileHolder>() {

    @EpoxyAttribute
    var labelText = ""

    @EpoxyAttribute
    var scoreValue: Int = 0

    @EpoxyAttribute
    var strikeMax: Int = 0

    @EpoxyAttribute
    var strikesHit: Int = 0

    @EpoxyAttribute
    var streak: Int = 0

    @EpoxyAttribute
    var bestScore: Int = 0

    @EpoxyAttribute
    var rawScore: Int = 0

    @EpoxyAttribute
    var showStreak: Boolean = false

    @EpoxyAttribute
    @JvmField
    var highlighted: Boolean = false

    /**
     * Same runtime lookup by id name as in StrikeIndicatorModel; a name with no matching id yields
     * 0.
     */
    private fun getStrikeViewId(strikeNumber: Int, context: Context): Int = context.resources.getIdentifier(
        "ivStrike$strikeNumber", "id", context.packageName
    )

    override fun bind(holder: CenterTileHolder) {
        super.bind(holder)

        holder.container.setBackgroundColor(
            ContextCompat.getColor(
                holder.container.context,
                if (highlighted) android.R.color.transparent else co.lanvevio.lanvevio.R.color.background_overlay
            )
        )
        // The streak tile collapses with hideGone when showStreak is off; scoreValue goes to
        // setText as a string resource id.
        if (showStreak) {
            holder.centerTileValue.text = streak.toString()
            holder.centerTileLabel.setText(scoreValue)
            ViewUtils.show(holder.centerTileLayout)
        } else {
            ViewUtils.hideGone(holder.centerTileLayout)
        }

        // bestScore and rawScore are string resource ids as well, while the value views get
        // labelText and the hit fraction.
        holder.rightTileLabel.setText(bestScore)
        holder.rightTileValue.text = labelText

        holder.leftTileLabel.setText(rawScore)
        // For example, strikesHit 2 and strikeMax 5 read "2/5".
        holder.leftTileValue.text = "$strikesHit/$strikeMax"

        (1..strikeMax).forEach { index ->
            holder.missedStrikesLayout.findViewById<ImageView>(getStrikeViewId(index, holder.missedStrikesLayout.context))?.let {
                ViewUtils.show(it)
                // With those numbers, ivStrike1 and ivStrike2 are enabled and ivStrike3 to
                // ivStrike5 are shown disabled.
                it.isEnabled = index <= strikesHit
            }
        }
    }

    override fun unbind(holder: CenterTileHolder) {
        super.unbind(holder)
        (1..strikeMax).forEach { index ->
            holder.missedStrikesLayout.findViewById<ImageView>(getStrikeViewId(index, holder.missedStrikesLayout.context))?.let {
                ViewUtils.hide(it)
            }
        }
    }

}
