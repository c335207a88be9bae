/*
 * Gives access to the views of a three-tile stat row: a center tile with a label and a value, and
 * left and right tiles. The side tiles also expose their container ViewGroup, so a binder can show
 * or hide a whole side tile rather than only its text.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.ViewGroup
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class StatTilesEpoxyHolder : BaseHolder() {

    val centerTileLabel by bindView<TextView>(R.id.labelCenterTile)
    val centerTileValue by bindView<TextView>(R.id.valueCenterTile)
    val rightTileLayout by bindView<ViewGroup>(R.id.rightTileLayout)
    val rightTileValue by bindView<TextView>(R.id.valueRightTile)
    val rightTileLabel by bindView<TextView>(R.id.labelRightTile)

    val leftTileLayout by bindView<ViewGroup>(R.id.leftTileLayout)
    val leftTileValue by bindView<TextView>(R.id.valueLeftTile)
    val leftTileLabel by bindView<TextView>(R.id.labelLeftTile)

}
