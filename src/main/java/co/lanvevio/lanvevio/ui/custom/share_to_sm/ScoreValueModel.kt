/*
 * An Epoxy row for one score: a value shown in either a large or a small text view, an icon with a
 * caption, and then either a label or a strike-out view. The public fields are filled in before
 * binding, and the getters expose them to the generated row model. bind turns the flags into which
 * views are visible and what colour the value takes.
 */
package co.lanvevio.lanvevio.ui.custom.share_to_sm

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder
import app.navigation.ViewUtils

abstract class ScoreValueModel() : EpoxyModelWithHolder<ScoreValueModel.ScoreValueHolder>() {
    var valueText: String = ""

    var labelRes: Int = 0

    var imageRes: Int = 0

    var scoreImageTextRes: Int = 0

    /**
     * This picks the large value view, and the other size is hidden, so only one value view shows
     * after each bind.
     */
    @JvmField
    var showLargeValue: Boolean = false

    @JvmField
    var showStrikeOut: Boolean = false

    @JvmField
    var highlighted: Boolean = false

    var scoreStyle: CycleMode = CycleMode.NONE

    /** Whether the row is of a competition between players (an engine that repeats). */
    @JvmField
    var isCompetition: Boolean = false

    // The generated row model reads the values under these names.
    fun getScoreValue(): String = valueText
    fun getScoreTypeLabelRes(): Int = labelRes
    fun getScoreLabelRes(): Int = scoreImageTextRes
    fun getScoreIconRes(): Int = imageRes
    fun getWinType(): CycleMode = scoreStyle

    class ScoreValueHolder : BaseHolder() {
        val tvScoreValueLarge: TextView by bind(R.id.textViewWhiteLarge)
        val tvScoreValueSmall: TextView by bind(R.id.textViewWhiteSmall)
        val tvScoreLabel: TextView by bind(R.id.gym_line_text_view)
        val ivScoreImage: ImageView by bind(R.id.blue_line_image_view)
        val tvScoreImage: TextView by bind(R.id.average_text_view)
        val tvStrikeOut: TextView by bind(R.id.fastest_click)

    }

    override fun bind(holder: ScoreValueHolder) {
        super.bind(holder)
        // The highlight colour applies only when highlighted is set and the score style reports no
        // colour of its own. For example, highlighted = true with a style whose hasColor() is true
        // still gets bg_primary.
        val color =  if (highlighted && !scoreStyle.hasColor() ) {
            R.color.blue_for_streak
        } else {
            R.color.bg_primary
        }
        // Each bind both hides one view and shows the other, because recycled holders keep
        // whatever visibility the previous row left.
        if (showLargeValue) {
            ViewUtils.hide(holder.tvScoreValueSmall)
            val value = holder.tvScoreValueLarge
            value.setTextColor(
                ContextCompat.getColor(
                    value.context,
                    color
                )
            )
            value.text = valueText
            ViewUtils.show(value)
        } else {
            ViewUtils.hide(holder.tvScoreValueLarge)
            val value = holder.tvScoreValueSmall
            value.setTextColor(
                ContextCompat.getColor(
                    value.context,
                    color
                )
            )
            value.text = valueText
            ViewUtils.show(value)
        }
        holder.ivScoreImage.setImageResource(imageRes)
        holder.tvScoreImage.setText(scoreImageTextRes)
        // The strike-out view replaces the label entirely, and labelRes is read only when
        // showStrikeOut is false, so it may stay 0 in that case.
        if (showStrikeOut) {
            ViewUtils.hide(holder.tvScoreLabel)
            ViewUtils.show(holder.tvStrikeOut)
        } else {
            val label = holder.tvScoreLabel
            label.setText(labelRes)
            ViewUtils.show(label)
            ViewUtils.hide(holder.tvStrikeOut)
        }
    }
}
