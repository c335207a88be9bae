/*
 * Holds the views of a tile row whose center is split into two label and value pairs. Their ids
 * are prefixed dual, while the left and right tiles and the missed-strikes row use the same ids as
 * the single center tile holder.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.LinearLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class DualTileHolder : BaseHolder() {

  val centerLeftTileLabel by bind<TextView>(R.id.dualCenterLeftTileLabel)
  val centerLeftTileValue by bind<TextView>(R.id.dualCenterLeftTileValue)
  val centerRightTileLabel by bind<TextView>(R.id.dualCenterRightTileLabel)
  val centerRightTileValue by bind<TextView>(R.id.dualCenterRightTileValue)
  val rightTileValue by bind<TextView>(R.id.rightTileValue)
  val rightTileLabel by bind<TextView>(R.id.rightTileLabel)
  val leftTileValue by bind<TextView>(R.id.leftTileValue)
  val leftTileLabel by bind<TextView>(R.id.leftTileLabel)
  val missedStrikesLayout by bind<LinearLayout>(R.id.missedStrikesLayout)

}
