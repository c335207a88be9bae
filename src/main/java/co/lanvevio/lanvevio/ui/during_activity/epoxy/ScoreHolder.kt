/*
 * Holds the view references for a score row, bound by resource id through BaseHolder's bind
 * delegate and filled by AbstractTimeModel.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import holders.BaseHolder
import co.lanvevio.lanvevio.R

public class ScoreHolder : BaseHolder() {

  val scoreValueTv: TextView by bind(R.id.score_value)
  val lastTime: TextView by bind(R.id.last_time_score)
  val personalBest: TextView by bind(R.id.personal_best_score)
  val container: ConstraintLayout by bind(R.id.score_container)
}
