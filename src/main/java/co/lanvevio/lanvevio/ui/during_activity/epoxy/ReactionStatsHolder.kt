/*
 * Holds the views of a reaction statistics tile: a center block of title and counts, a reaction
 * text, left and reps value blocks with their containers, and a graph title.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.ViewGroup
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class ReactionStatsHolder : BaseHolder() {

  val centerTitle by bind<TextView>(R.id.tvCenterTitle)
  /**
   * hits shows the center value id and totalHits shows the center bottom value id.
   */
  val hits by bind<TextView>(R.id.tvCenterValue)
  val totalHits by bind<TextView>(R.id.tvCenterBottomValue)

  /**
   * reactionLayout is bound to the center layout id, not a reaction-named one.
   */
  val reactionLayout by bind<ViewGroup>(R.id.centerLayout)
  val reaction by bind<TextView>(R.id.tvReaction)

  val leftValue by bind<TextView>(R.id.leftTileValue)
  val leftTitle by bind<TextView>(R.id.leftTileLabel)
  val layoutLeft by bind<ViewGroup>(R.id.layoutLeft)
  val repValue by bind<TextView>(R.id.tvRepsValue)
  val repTitle by bind<TextView>(R.id.tvRepsTitle)
  val layoutRep by bind<ViewGroup>(R.id.layoutReps)

  val tvGraphTitle by bind<TextView>(R.id.tvGraphTitle)

}
