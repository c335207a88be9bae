/*
 * Fills a reaction-result row from a Reaction, a stored personal best and a last time, with dashes
 * where the values are unknown. The row shows either a pod color view or the benchmark block,
 * depending on hasPodColor. The name comes from BeepTestCues using displayMode and timeUnit, and
 * the container's margin depends on whether the row is last.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import app.activity2.FitnessTest
import avatar.AvatarStrokeStyle
import app.gating.AppUtils
import app.gating.BeepTestCues
import app.navigation.ViewUtils
import app.workout.engine.Reaction
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

public abstract class AbstractResultModel : EpoxyModelWithHolder<ReactionResultHolder>() {

  @EpoxyAttribute
  public var result: Reaction? = null

  @EpoxyAttribute
  public var podColorInfo: AvatarStrokeStyle? = null

  @EpoxyAttribute
  @JvmField
  public var hasPodColor: Boolean = false

  /**
   * The setter ignores null, so once a value is stored, assigning null leaves it in place.
   */
  @EpoxyAttribute
  public var personalBest: Long? = null
    set(value) {
      value?.let { field = it }
    }

  @EpoxyAttribute
  public var lastTime: Int? = null
    set(value) {
      value?.let { field = it }
    }

  @EpoxyAttribute
  @JvmField
  public var isLast: Boolean = false

  @EpoxyAttribute
  @JvmField
  public var isUnknown: Boolean = false

  @EpoxyAttribute
  public var timeUnit: FitnessTest? = null

  @EpoxyAttribute
  public var displayMode: Int = 0

  override fun bind(holder: ReactionResultHolder) {
    result?.apply {
      val reactionTime = time
      val formattedTime = AppUtils.formatTime(reactionTime)
      holder.reactionTv.text = formattedTime

      val bestTime = personalBest
      // lastTimeTv shows personalBest, or a dash when it is null or isUnknown is set.
      holder.lastTimeTv.text = if (bestTime != null && !isUnknown) AppUtils.formatTime(
        bestTime
      ) else "-"
      // personalBestTv shows lastTime when it is no greater than the reaction time, and otherwise
      // the reaction time: with time 350, lastTime 300 shows 300 and lastTime 400 shows 350.
      holder.personalBestTv.text = if (isUnknown) "-"
      else {
        lastTime?.let {
          if (it <= reactionTime) AppUtils.formatTime(it.toLong())
          else formattedTime
        } ?: formattedTime
      }
    }

    // When hasPodColor is set but podColorInfo is null, the color view keeps its previous
    // visibility while the benchmark block is still hidden.
    if (hasPodColor) {
      podColorInfo?.let {
        ViewUtils.show(holder.viewPodColor)
        holder.viewPodColor.setPodColor(it)
      }

      ViewUtils.hide(holder.benchmarkContainer)
    } else {
      ViewUtils.hide(holder.viewPodColor)
      ViewUtils.show(holder.benchmarkContainer)
    }

    holder.name.text = BeepTestCues.formatLabel(
      holder.name.context,
      displayMode,
      timeUnit
    )

    // The last row gets 0 and other rows get the beep_view_height dimension, passed as the fourth
    // margin argument.
    val height = if (isLast) 0 else {
      holder.itemView.context.resources.getDimensionPixelSize(R.dimen.beep_view_height)
    }
    ViewUtils.setMargins(holder.container, 0, 0, height, 0)
  }

  override fun unbind(holder: ReactionResultHolder) {
    lastTime = null
    personalBest = null
  }
}
