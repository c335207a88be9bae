/*
 * Renders a strike count and a row of at most 14 pod indicators from strikes, NotifyMode and
 * maxStrikes. bind first resets every pod to invisible and inactive, then reveals pods by index.
 * In NO mode it shows one pod per strike, and in YES mode one pod per allowed strike, with the
 * used ones marked differently. Once a count passes 14, the plus label is shown and the last pod
 * image is made invisible. unbind hides the plus label and resets the pods again.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import app.workout.options.NotifyMode
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

public abstract class AbstractStrikesModel : EpoxyModelWithHolder<StrikesHolder>() {

  @EpoxyAttribute
  public var strikes: Int = 0

  @EpoxyAttribute
  public var mode: NotifyMode = NotifyMode.NO

  @EpoxyAttribute
  public var maxStrikes: Int = 0


  override fun bind(holder: StrikesHolder) {
    super.bind(holder)
    holder.resetPods()

    when (mode) {
      NotifyMode.NO -> {
        holder.tvStrikes.text = strikes.toString()
        holder.tvStrikesTitle.setText(R.string.during_training_strikes_no_vibrate)

        // With strikes 16, pods 0 to 13 are shown inactive, then at i = 14 the plus label appears
        // and the loop stops; getChildAt yields null past the layout's child count, hence the safe
        // calls.
        for (i in 0 until strikes) {
          // Only 14 pod indicators fit; beyond that the "+14" label is shown instead
          if (i + 1 > 14) {
            holder.tvPlus14.visibility = View.VISIBLE
            holder.ivLastPodColor.visibility = View.INVISIBLE
            break
          }
          val podView = holder.clPodsLayout.getChildAt(i)
          podView?.isActivated = false
          podView?.visibility = View.VISIBLE
        }
      }

      NotifyMode.YES -> {
        holder.tvStrikesTitle.setText(R.string.during_training_strikes_vibrate)
        // When maxStrikes is 0, the count text keeps whatever it held before.
        if (maxStrikes > 0) {
          holder.tvStrikes.text = holder.tvStrikes.context.getString(
            R.string.during_training_strikes_out_of,
            strikes,
            maxStrikes
          )
        }

        for (i in 0 until maxStrikes) {
          if (i + 1 > 14) {
            ViewUtils.show(holder.tvPlus14)
            ViewUtils.makeInvisible(holder.ivLastPodColor)
            break
          }
          val podColor = holder.clPodsLayout.getChildAt(i)
          // With strikes 3 and maxStrikes 5, pods 0 to 2 are inactive and pods 3 and 4 are
          // activated.
          val enabled = (i + 1) <= strikes
          podColor?.isActivated = !enabled

          podColor?.let { ViewUtils.show(it) }
        }
      }

      else -> {
      }
    }
  }

  override fun unbind(holder: StrikesHolder) {
    super.unbind(holder)
    ViewUtils.hide(holder.tvPlus14)
    holder.resetPods()
  }
}
