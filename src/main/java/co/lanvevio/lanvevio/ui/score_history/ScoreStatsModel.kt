/*
 * Epoxy model that fills a ScoreStatsHolder from plain integer attributes. The count is always
 * shown in the center slot. Each other slot appears only when its flag or score condition holds.
 * Whatever bind shows, unbind hides again, so that recycled rows start hidden.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.view.View
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale
import logging.Logger

abstract class ScoreStatsModel : EpoxyModelWithHolder<ScoreStatsHolder> {

  constructor() : super()

  @EpoxyAttribute var position: Int = 0
  @EpoxyAttribute var sequence: Int = 0
  @EpoxyAttribute var count: Int = 0
  @EpoxyAttribute @JvmField var showReactionTime: Boolean = false
  @EpoxyAttribute var reactionTime: Int = 0
  @EpoxyAttribute @JvmField var showRepCount: Boolean = false
  @EpoxyAttribute var repCount: Int = 0
  @EpoxyAttribute @JvmField var showAverageTime: Boolean = false
  @EpoxyAttribute var averageRepTime: Int = 0
  @EpoxyAttribute var completedReps: Int = 0
  @EpoxyAttribute var targetReps: Int = 0
  /**
   * -1 means no score; any value from 0 up shows the points slot.
   */
  @EpoxyAttribute var score: Int = -1
  @EpoxyAttribute var scoreDelta: Int = 0

  override fun bind(holder: ScoreStatsHolder) {
    super.bind(holder)
    val context = holder.itemView.context
    holder.centerValue.text = count.toString()
    // The center slot is always made visible, so every bound row shows the count.
    holder.layoutCenter.visibility = View.VISIBLE
    if (showReactionTime) {
      holder.reactionTimeLayout.visibility = View.VISIBLE
      try {
        val totalTimeString =
          String.format(
            Locale.US, context.getString(R.string.reaction_time_formatter), reactionTime)
        holder.reaction.text = totalTimeString
      } catch (ex: NumberFormatException) {
        Logger.error("error parsing reaction time")
      }
    } else {
      holder.reactionTimeLayout.visibility = View.GONE
    }

    if (showRepCount) {
      holder.leftCenterValue.text = repCount.toString()
      holder.leftCenterTitle.setText(R.string.reps)
      holder.layoutCenterLeft.visibility = View.VISIBLE
    }

    if (showAverageTime) {
      try {
        holder.rightTitle.setText(R.string.average_rep_time)
        // Groups thousands with commas, so 1234 shows as "1,234".
        holder.rightValue.text = String.format(Locale.US, "%,d", averageRepTime)
      } catch (ex: NumberFormatException) {
        Logger.error("error parsing average rep time")
        holder.rightValue.text = averageRepTime.toString()
      }
      holder.layoutRight.visibility = View.VISIBLE
      // For example, 8 completed of 10 target shows "8/10", and a target of 0 shows just "8".
      val repString = StringBuilder(completedReps.toString())
      if (targetReps > 0) {
        repString.append("/" + targetReps)
      }
      holder.leftValue.text = repString.toString()
      holder.leftTitle.setText(R.string.reps_completed)
      holder.layoutLeft.visibility = View.VISIBLE
    }

    // Runs after the average-time block, so a score overwrites the right slot's title and value.
    // For example, score 50 with delta 5 shows "50" followed by score_display formatted with 5.
    if (score > -1) {
      if (scoreDelta > 0) {
        val scoreDisplay = context.getString(R.string.score_display)
        holder.rightValue.text =
          score.toString() + String.format(scoreDisplay, scoreDelta)
      } else {
        holder.rightValue.text = score.toString()
      }
      holder.rightTitle.setText(R.string.points)
      holder.layoutRight.visibility = View.VISIBLE
    }
  }

  /**
   * bind only ever sets these containers visible, so a recycled holder would keep the previous
   * row's slots without this reset.
   */
  override fun unbind(holder: ScoreStatsHolder) {
    super.unbind(holder)
    holder.layoutCenter.visibility = View.GONE
    holder.layoutLeft.visibility = View.GONE
    holder.layoutCenterLeft.visibility = View.GONE
    holder.layoutRight.visibility = View.GONE
  }
}
