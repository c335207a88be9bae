/*
 * Holds the views of a tile row: a center tile plus left and right tiles, each a label and value
 * pair, along with a missed-strikes row and the outer container. Every property is delegated to
 * the base holder's bind with a layout id.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class CenterTileHolder : BaseHolder() {

  val centerTileLayout by bind<LinearLayout>(R.id.centerTileLayout)
  val centerTileLabel by bind<TextView>(R.id.centerTileLabel)
  val centerTileValue by bind<TextView>(R.id.centerTileValue)
  val rightTileValue by bind<TextView>(R.id.rightTileValue)
  val rightTileLabel by bind<TextView>(R.id.rightTileLabel)
  val leftTileValue by bind<TextView>(R.id.leftTileValue)
  val leftTileLabel by bind<TextView>(R.id.leftTileLabel)
  /**
   * Only the layout is bound here, not its children, so whoever fills the missed-strikes row adds
   * or finds the child views itself.
   */
  val missedStrikesLayout by bind<LinearLayout>(R.id.missedStrikesLayout)
  val container by bind<ConstraintLayout>(R.id.container)

}
