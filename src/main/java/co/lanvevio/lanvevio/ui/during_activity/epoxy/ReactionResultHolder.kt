/*
 * Holds the view references for a reaction-result row, bound by resource id through BaseHolder's
 * bind delegate and filled by AbstractResultModel.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.PodColorView

public class ReactionResultHolder : BaseHolder() {

  /**
   * Receives the row margin, which is 0 for the last row.
   */
  val container: ConstraintLayout by bind(R.id.result_container)
  val reactionTv: TextView by bind(R.id.reaction_result)
  val viewPodColor: PodColorView by bind(R.id.view_pod_color)

  val name: TextView by bind(R.id.reaction_result_name)
  val benchmarkContainer: ConstraintLayout by bind(R.id.benchmark_container)

  /**
   * Receives the lastTime-based value, while lastTimeTv receives personalBest.
   */
  val personalBestTv: TextView by bind(R.id.personal_best_result)
  val lastTimeTv: TextView by bind(R.id.last_time_result)
}
