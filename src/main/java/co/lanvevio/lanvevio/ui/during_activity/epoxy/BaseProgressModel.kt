/*
 * Binds a progress row held by a ProgressHolder: a strip of dots with the first activeCount
 * activated, plus a header and time or repetition text chosen by mode. Epoxy's bind and unbind
 * route through the open bindViews and unbindViews, so subclasses can extend them and still reach
 * the base Epoxy calls. Unbinding makes every dot invisible and inactive, hides the overflow
 * indicator and shows dotsEndView, so a recycled holder starts from that state.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import model.ActivityLengthType
import app.navigation.ViewUtils

abstract class BaseProgressModel : com.airbnb.epoxy.EpoxyModelWithHolder<ProgressHolder>() {

    var dotCount: Int = 0

    var totalTime: Int = 0

    var timeSeconds: Int = 0

    var repetitions: Int = 0

    var mode: ActivityLengthType? = null

    open var active: Boolean = false

    var activeCount: Int = 0

    /**
     * Binds the header texts (active count and total time) and shows the header.
     * Does not use mode property
     */
    private fun bindHeader(holder: ProgressHolder) {
        holder.activeCountText.text = java.lang.String.valueOf(activeCount)
        // Locale.US keeps the digits of totalTime the same whatever the device locale is.
        holder.totalTimeText.text = String.format(
            java.util.Locale.US,
            holder.totalTimeText.context.getString(R.string.seconds_short),
            totalTime
        )
        ViewUtils.show(holder.headerView)
    }

    override fun bind(holder: ProgressHolder) {
        bindViews(holder as ProgressHolder)
    }

    open fun bindViews(holder: ProgressHolder) {
        super.bind(holder)

        // Show the first dotCount dots, at most 14
        var i = 0
        // Shows dots from index 0 and stops after index 13, so at most 14 appear; for a dotCount
        // of 20, dots 0 to 13 show and the rest stay invisible from unbind.
        while (i < dotCount) {
            val dot = holder.dotsContainer.getChildAt(i)
            ViewUtils.show(dot)
            dot.setActivated(false)
            if (i == 13) {
                break
            }
            i++
        }

        // More than 14 dots: show the overflow indicator instead
        if (dotCount > 14) {
            ViewUtils.show(holder.overflowIndicator)
            ViewUtils.invisible(holder.dotsEndView)
        }

        // Active progress
        var i1 = 0
        // Activates children 0 to activeCount-1 with no 14-dot cap, so the container must hold at
        // least activeCount children.
        while (i1 < activeCount) {
            holder.dotsContainer.getChildAt(i1).setActivated(true)
            i1++
        }


        // Mode selected
        when (mode) {
            ActivityLengthType.ALL_OFF -> {
                ViewUtils.gone(holder.headerView)
                ViewUtils.gone(holder.repetitionsView)
            }

            ActivityLengthType.TIME -> {
                bindHeader(holder)
                ViewUtils.gone(holder.repetitionsText)
                ViewUtils.gone(holder.repetitionsView)
                holder.timeText.text = timeSeconds.toString()
            }

            ActivityLengthType.REPETITIONS -> {
                bindHeader(holder)
                holder.repetitionsText.text = String.format(
                    java.util.Locale.US,
                    holder.repetitionsText.context.getString(R.string.seconds_short),
                    repetitions
                )
                holder.timeText.text = timeSeconds.toString()
                ViewUtils.show(holder.repetitionsText)
                ViewUtils.show(holder.repetitionsView)
            }

            else -> {
            }
        }
    }

    override fun unbind(holder: ProgressHolder) {
        unbindViews(holder)
    }

    open fun unbindViews(holder: ProgressHolder) {
        super.unbind(holder)
        val container = holder.dotsContainer
        val count = container.childCount
        ViewUtils.gone(holder.overflowIndicator)
        ViewUtils.show(holder.dotsEndView)

        // Resets every child, not only the ones shown, so a later bind with fewer dots starts with
        // all of them hidden.
        for (i in 0 until count) {
            val dot = container.getChildAt(i)
            ViewUtils.invisible(dot)
            dot.setActivated(false)
        }
    }
}
