/*
 * Fills a score row with the formatted score, a last time and a capped value, and shows dashes in
 * the last two fields when hideScore is set.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import app.gating.AppUtils
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

public abstract class AbstractTimeModel : EpoxyModelWithHolder<ScoreHolder>() {

  @EpoxyAttribute
  public var scoreValue: Long = 0L

  /**
   * The setters of lastTime and scoreCap ignore null, so a stored value persists through later
   * null assignments.
   */
  @EpoxyAttribute
  public var lastTime: Long? = null
    set(value) {
      value?.let { field = it }
    }

  @EpoxyAttribute
  public var scoreCap: Int? = null
    set(value) {
      value?.let { field = it }
    }

  @EpoxyAttribute
  @JvmField
  public var hideScore: Boolean = false

  override fun bind(holder: ScoreHolder) {
    super.bind(holder)

    holder.scoreValueTv.text = AppUtils.formatTime(scoreValue)
    holder.lastTime.text =
      if (lastTime == null || hideScore) "-"
      else AppUtils.formatTime(lastTime!!)

    holder.personalBest.text = if (hideScore) "-"
    else {
      // Shows the smaller of the cap and the score: cap 50 with score 80 shows 50, cap 90 shows
      // 80, and no cap shows the score.
      val timeValue = scoreCap?.let { if (it > scoreValue) scoreValue else it.toLong() } ?: scoreValue
      AppUtils.formatTime(timeValue)
    }
  }

  override fun unbind(holder: ScoreHolder) {
    scoreCap = null
    lastTime = null
  }
}
