/*
 * Binds one cycle row from Epoxy attributes that are set before bind: a localized cycle label, an
 * h-m-s duration, an optional subtitle, a selection arrow and a strip of colors. The subtitle
 * comes from the isTop/isSecond flags when showIcon is set. Otherwise it comes from the result
 * type and names of an unselected row that has a result, and in every other case it is hidden.
 * unbind clears the click listener, the arrow state and the colors so a recycled CycleHolder
 * starts clean.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import app.gating.AppUtils
import app.gating.NumberFormatter
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

public abstract class AbstractCycleColorsModel : EpoxyModelWithHolder<CycleHolder>() {

  @EpoxyAttribute
  public var colors: List<Int>? = null

  @EpoxyAttribute
  public var cycleNumber: Int = 0

  @EpoxyAttribute
  public var duration: Long = 0L

  @EpoxyAttribute
  @JvmField
  public var selected: Boolean = false

  @EpoxyAttribute
  public var resultType: CycleMode = CycleMode.NONE

  @EpoxyAttribute
  public var resultNames: List<String> = emptyList()

  @EpoxyAttribute
  @JvmField
  public var showIcon: Boolean = false

  @EpoxyAttribute
  @JvmField
  public var isTop: Boolean = false

  @EpoxyAttribute
  @JvmField
  public var isSecond: Boolean = false

  @EpoxyAttribute
  @JvmField
  public var hideSelector: Boolean = false

  @EpoxyAttribute
  public var callback: CycleItemListener? = null

  override fun bind(holder: CycleHolder) {
    holder.tvCycle.text = holder.tvCycle.context.resources.getString(
      R.string.during_training_cycle_x,
      NumberFormatter.formatNumber(cycleNumber)
    )

    val formattedTime = AppUtils.formatTimeHms(duration)
    holder.tvDuration.text = formattedTime

    // showIcon takes precedence over the result subtitle, and isTop wins over isSecond if both are
    // set.
    if (showIcon) {
      ViewUtils.show(holder.subTitleContainer)
      val icon = when {
        isTop -> R.drawable.ic_cycle_top_small
        isSecond -> R.drawable.ic_cycle_silver_small
        else -> 0
      }
      holder.subTitleIcon.setImageResource(icon)
      val text = when {
        isTop -> R.string.during_training_top_health
        isSecond -> R.string.during_training_runner_up
        else -> R.string.during_training_bottom_health
      }

      holder.subTitleText.setText(text)
    } else {
      // Selected rows, and rows whose result is NONE, hide the subtitle.
      if (!selected && resultType != CycleMode.NONE) {
        ViewUtils.show(holder.subTitleContainer)

        // Every result other than WIN gets the loss icon.
        val icon = when (resultType) {
          CycleMode.WIN -> R.drawable.ic_cycle_win_small
          else -> R.drawable.ic_cycle_loss_small
        }
        holder.subTitleIcon.setImageResource(icon)

        // Joins the names with commas: ["A", "B", "C"] gives "A, B, C", and an empty list gives an
        // empty string.
        val text = resultNames.withIndex().fold("") { accumulator, (index, item) ->
          if (index == 0) item else "$accumulator, $item"
        }
        holder.subTitleText.text = text
      } else ViewUtils.hide(holder.subTitleContainer)
    }

    if (!hideSelector) {
      holder.ivArrow.isActivated = selected
      ViewUtils.show(holder.ivArrow)

      // The listener reads selected and cycleNumber from this model at click time.
      holder.itemView.setOnClickListener {
        callback?.onCycleSelected(selected, cycleNumber)
      }
    } else ViewUtils.hide(holder.ivArrow)

    // The view is cleared before the new colors are set so colors from a previous bind do not
    // remain; a null or empty list clears it and hides it.
    if (!colors.isNullOrEmpty()) {
      val colorsView = holder.podColorsView
      colorsView.clear()
      colorsView.setColors(colors!!)
      ViewUtils.show(colorsView)
    } else {
      holder.podColorsView.clear()
      ViewUtils.hide(holder.podColorsView)
    }
  }

  override fun unbind(holder: CycleHolder) {
    holder.itemView.setOnClickListener(null)
    holder.ivArrow.isActivated = false
    holder.podColorsView.clear()
    super.unbind(holder)
  }
}
