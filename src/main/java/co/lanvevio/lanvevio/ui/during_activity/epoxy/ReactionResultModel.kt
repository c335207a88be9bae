/*
 * Binds a reaction score row: a center hit count, an optional reaction time, a left tile for rep
 * count or rep time, a round counter and a summary title. The center tile picks its text from
 * resultMode, and each later section is shown or hidden by its own flag. bindEmptyState is a
 * separate reset that runs the base unbind and hides the rep and left tiles.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils
import logging.Logger
import app.workout.options.ActivityLengthType
import java.util.Locale

@EpoxyModelClass(layout = R.layout.item_score_player)
abstract class ReactionResultModel :
    EpoxyModelWithHolder<ReactionStatsHolder>() {

    @EpoxyAttribute
    open var showSummary: Boolean = true

    @EpoxyAttribute
    open var showReactionTime: Boolean = false

    @EpoxyAttribute
    var reactionTime: Int = 0

    @EpoxyAttribute
    open var showRepCountView: Boolean = false

    /**
     * Shown as the center number in ALL_OFF mode in place of hitCount.
     */
    @EpoxyAttribute
    var showRepCountViewPlaceholder: Int = 0

    @EpoxyAttribute
    var allOffCount = 0

    @EpoxyAttribute
    var repCount = 0

    @EpoxyAttribute
    var repTime: Int = 0

    @EpoxyAttribute
    var showRepTime: Boolean = false

    @EpoxyAttribute
    open var showRoundCount: Boolean = false

    @EpoxyAttribute
    var roundCount: Int = 0

    @EpoxyAttribute
    var roundTotal: Int = 0

    @EpoxyAttribute
    var hitCount = 0

    @EpoxyAttribute
    var hitCountMax = 0

    @EpoxyAttribute
    var resultMode: ActivityLengthType? = null


    override fun bind(holder: ReactionStatsHolder) {
        super.bind(holder)

        val context = holder.itemView.context

        // The hits title is set first as the default; only the ALL_OFF branch replaces it.
        holder.centerTitle.text = context.getString(R.string.activities_common__hits)
        // ALL_OFF applies only with a positive allOffCount, and ALL_OFF with 0 falls to the plain
        // hit count branch; allOffCount 12 puts 12 into the out-of placeholder string under a
        // total presses title.
        if (resultMode === ActivityLengthType.ALL_OFF && allOffCount > 0) { // ALL_OFF
            holder.centerTitle.setText(R.string.activities_common__total_presses)
            holder.hits.text = showRepCountViewPlaceholder.toString()

            holder.totalHits.text = String.format(Locale.US, context.getString(R.string.out_of_placeholder), allOffCount)
            ViewUtils.show(holder.totalHits)
        } else if (resultMode === ActivityLengthType.HIT_COUNT ||
            (resultMode === ActivityLengthType.TIME_OR_HIT_COUNT))  {
            // HIT_COUNT TIME_OR_HIT_COUNT
            if (hitCountMax > 0) {
                // Both hit-count modes show an out-of total only when hitCountMax is positive,
                // e.g. hitCount 7 out of 20; with a max of 0 just 7 is shown and the out-of view
                // is hidden.
                holder.hits.text = hitCount.toString()
                holder.totalHits.text = String.format(Locale.US, context.getString(R.string.out_of_placeholder), hitCountMax)
                ViewUtils.show(holder.totalHits)
            } else {
                holder.hits.text = hitCount.toString()
                ViewUtils.show(holder.hits)
                ViewUtils.hide(holder.totalHits)
            }
        } else {
            holder.hits.text = hitCount.toString()
            ViewUtils.show(holder.hits)
            ViewUtils.hide(holder.totalHits)
        }

        if (showReactionTime) {
            ViewUtils.show(holder.reactionLayout)
            // reactionTime fills the time placeholder string; a NumberFormatException is only
            // logged, and the reaction text is not set.
            try {
                holder.reaction.text = String.format(Locale.US, context.getString(R.string.time_placeholder), reactionTime)
            } catch (e: NumberFormatException) {
                Logger.error("error parsing reaction time")
            }
        } else {
            ViewUtils.hide(holder.reactionLayout)
        }

        // The left tile shows one thing at most: rep count takes precedence over rep time when
        // both flags are set.
        if (showRepCountView) {
            holder.layoutLeft.visibility = View.VISIBLE
            holder.leftValue.text = repCount.toString()
            holder.leftTitle.setText(R.string.activities_common__reps)
        } else if (showRepTime) {
            // If formatting throws, the raw number is shown instead.
            try {
                holder.leftValue.text = String.format(Locale.US, context.getString(R.string.time_placeholder), repTime)
            } catch (e: NumberFormatException) {
                Logger.error("error parsing rep time time")
                holder.leftValue.text = repTime.toString()
            }
            holder.leftTitle.setText(R.string.activities_common__time)
            ViewUtils.show(holder.layoutLeft)
        } else {
            ViewUtils.hide(holder.layoutLeft)
        }

        if (showRoundCount) {
            // Round count uses the same target placeholder as reps: roundCount 3 with roundTotal 8
            // fills it with 3 and 8, while a total of 0 shows "3" alone, under the reps title.
            if (roundTotal > 0) {
                holder.repValue.text =
                    String.format(Locale.US, context.getString(R.string.rep__target_placeholder), roundCount, roundTotal)
            } else {
                holder.repValue.text = roundCount.toString()
            }
            holder.repTitle.setText(R.string.activities_common__reps)
            ViewUtils.show(holder.layoutRep)
        } else {
            ViewUtils.hide(holder.layoutRep)
        }

        // Only the false case touches the graph title, setting it to GONE.
        if (!showSummary) {
            holder.tvGraphTitle.visibility = View.GONE
        }
    }

    open fun bindEmptyState(holder: ReactionStatsHolder) {
        // Runs the base unbind first, then resets the title and hides the rep and left tiles; bind
        // does not call this.
        super.unbind(holder)
        holder.centerTitle.setText(R.string.activities_common__hits)
        ViewUtils.hide(holder.layoutRep)
        ViewUtils.hide(holder.layoutLeft)
    }

}
