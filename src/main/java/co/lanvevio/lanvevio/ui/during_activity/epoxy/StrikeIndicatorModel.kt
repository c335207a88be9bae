/*
 * Binds a four-tile stat row with a strip of strike icons. Each strike icon is found by the id
 * name ivStrike plus its 1-based number, then shown and enabled if its number is within
 * strikeHits; unbind hides icons 1 to strikeTotal, so it covers the same icons as bind only while
 * strikeTotal is unchanged.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import android.content.Context
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

@EpoxyModelClass(layout = R.layout.item_score_player_level_test_bottom)
abstract class StrikeIndicatorModel :
    EpoxyModelWithHolder<DualTileHolder>() {

    @EpoxyAttribute
    var labelOne = ""

    @EpoxyAttribute
    var labelTwo = ""

    @EpoxyAttribute
    var labelThree = ""

    @EpoxyAttribute
    var labelFour = ""

    @EpoxyAttribute
    var valueOne = 0

    @EpoxyAttribute
    var valueTwo = 0

    @EpoxyAttribute
    var valueThree = 0

    @EpoxyAttribute
    var valueFour = 0

    @EpoxyAttribute
    var strikeHits = 0

    @EpoxyAttribute
    var strikeTotal = 0

    /**
     * Resolves the id at runtime by name in the app package; getIdentifier returns 0 when no such
     * id exists, and any icon that findViewById does not return is skipped by the safe call.
     */
    private fun getStrikeViewId(strikeNumber: Int, context: Context): Int = context.resources.getIdentifier(
        "ivStrike$strikeNumber", "id", context.packageName
    )

    override fun bind(holder: DualTileHolder) {
        super.bind(holder)
        // The Int values go to setText, which treats them as string resource ids, while the String
        // labels fill the value views; each tile pairs the value and label of the same index.
        holder.centerLeftTileLabel.setText(valueOne)
        holder.centerLeftTileValue.text = labelOne

        holder.centerRightTileLabel.setText(valueTwo)
        holder.centerRightTileValue.text = labelTwo

        holder.rightTileLabel.setText(valueFour)
        holder.rightTileValue.text = labelFour

        holder.leftTileLabel.setText(valueThree)
        holder.leftTileValue.text = labelThree

        (1..strikeTotal).forEach { index ->
            holder.missedStrikesLayout.findViewById<ImageView>(getStrikeViewId(index, holder.missedStrikesLayout.context))?.let {
                ViewUtils.show(it)
                // With strikeTotal 3 and strikeHits 1, ivStrike1 is enabled while ivStrike2 and
                // ivStrike3 are shown disabled; a strikeTotal of 0 makes the range empty and
                // touches no icons.
                it.isEnabled = index <= strikeHits
            }
        }
    }

    override fun unbind(holder: DualTileHolder) {
        super.unbind(holder)
        (1..strikeTotal).forEach { index ->
            holder.missedStrikesLayout.findViewById<ImageView>(getStrikeViewId(index, holder.missedStrikesLayout.context))?.let {
                ViewUtils.hide(it)
            }
        }
    }

}
