/*
 * Holds the strike counter views and the pods layout whose children AbstractStrikesModel addresses
 * by index.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.forEach
import holders.BaseHolder
import co.lanvevio.lanvevio.R

public class StrikesHolder : BaseHolder() {

  val tvStrikes: TextView by bind(R.id.tvStrikes)
  val tvStrikesTitle: TextView by bind(R.id.tvStrikesTitle)
  val tvPlus14: TextView by bind(R.id.tvPlus14)
  val ivLastPodColor: ImageView by bind(R.id.lastPodColor)
  /**
   * Its children are the pod indicators; the model reveals them by index, up to 14.
   */
  val clPodsLayout: ViewGroup by bind(R.id.podsLayout)

  /**
   * Makes every pod invisible and inactive, so each bind and unbind starts from a blank row.
   */
  fun resetPods() {
    clPodsLayout.forEach {
      it.visibility = View.INVISIBLE
      it.isActivated = false
    }
  }
}
