/*
 * Fills the score summary from six counts, for the current, last and best results. The last-time
 * row shows dashes when both last counts are zero or the data is unavailable. The personal-best
 * row shows the stored best only when it outranks the current score; otherwise it shows the
 * current counts, or dashes when unavailable. unbind blanks every shown count but keeps the
 * labels.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ScoreSummaryModel2 : EpoxyModelWithHolder<ScoreSummaryHolder>() {
    @EpoxyAttribute
    var currentHits: Int = 0

    @EpoxyAttribute
    var currentMisses: Int = 0

    @EpoxyAttribute
    var lastHits: Int = 0

    @EpoxyAttribute
    var lastMisses: Int = 0

    @EpoxyAttribute
    var bestHits: Int = 0

    @EpoxyAttribute
    var bestMisses: Int = 0

    @JvmField
    @EpoxyAttribute
    var unavailable: Boolean = false

    /**
     * A string resource id used as the label of the bottom, last-time and personal-best rows.
     */
    @EpoxyAttribute
    @StringRes var score: Int = 0

    override fun bind(holder: ScoreSummaryHolder) {
        super.bind(holder)
        holder.scoreLabelBottom.setText(score)
        holder.tvPersonalBestLabel.setText(score)
        holder.tvLastTimeLabel.setText(score)

        holder.scoreValueTop.text = currentHits.toString()
        holder.scoreValueBottom.text = currentMisses.toString()
        // Zero hits with zero misses counts as no previous result: 0 and 3 shows both numbers, but
        // 0 and 0 shows dashes.
        if ((lastHits == 0 && lastMisses == 0) || unavailable) {
            holder.tvLastTimeLevelValue.text = "-"
            holder.tvLastTimeValue.text = "-"
        } else {
            holder.tvLastTimeLevelValue.text = lastHits.toString()
            holder.tvLastTimeValue.text = lastMisses.toString()
        }
        // Best ranks higher on more hits, or equal hits with more misses. Best 12/3 against
        // current 12/2 shows 12 and 3, even when unavailable is set. Best 10/5 against current
        // 12/0 falls through and shows 12 and 0.
        if (bestHits > currentHits || (bestHits == currentHits && bestMisses > currentMisses)) {
            holder.tvPersonalBestLevelValue.text = bestHits.toString()
            holder.tvPersonalBestValue.text = bestMisses.toString()
        } else if (unavailable) {
            holder.tvPersonalBestLevelValue.text = "-"
            holder.tvPersonalBestValue.text = "-"
        } else if (bestHits == 0 && bestMisses == 0) {
            holder.tvPersonalBestLevelValue.text = currentHits.toString()
            holder.tvPersonalBestValue.text = currentMisses.toString()
        }
        else {
            holder.tvPersonalBestLevelValue.text = currentHits.toString()
            holder.tvPersonalBestValue.text = currentMisses.toString()
        }
    }

    override fun unbind(holder: ScoreSummaryHolder) {
        super.unbind(holder)
        // Clears the shown counts so a recycled view does not keep old scores; the model's values
        // are kept for the next bind.
        holder.scoreValueTop.text = ""
        holder.scoreValueBottom.text = ""
        holder.tvLastTimeLevelValue.text = ""
        holder.tvLastTimeValue.text = ""
        holder.tvPersonalBestLevelValue.text = ""
        holder.tvPersonalBestValue.text = ""
    }
}
