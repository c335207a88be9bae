/*
 * Holds the view references for a cycle row, each bound by resource id through BaseHolder's bind
 * delegate, which AbstractCycleColorsModel fills on bind.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.CycleColorsView

public class CycleHolder : BaseHolder() {

  val tvCycle: TextView by bind(R.id.cycle_tv)
  val tvDuration: TextView by bind(R.id.duration_tv)

  /**
   * Its activated state mirrors the model's selected flag, and it is hidden when the selector is
   * hidden.
   */
  val ivArrow: ImageView by bind(R.id.arrow_icon)
  val subTitleIcon: ImageView by bind(R.id.subtitle_icon)
  val subTitleText: TextView by bind(R.id.subtitle_text)
  val subTitleContainer: LinearLayout by bind(R.id.subtitle_container)

  /**
   * Cleared before each new set of colors and again on unbind.
   */
  val podColorsView: CycleColorsView by bind(R.id.cycle_colors_preview)
}
