/*
 * View holder for one score-stats row. It has center, left, left-center and right slots, each made
 * of a value text, a title text and a containing group, plus a reaction-time group with its text.
 * ScoreStatsModel fills these views and switches the groups' visibility.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.view.ViewGroup
import android.widget.TextView
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class ScoreStatsHolder : BaseHolder() {
    val centerValue: TextView by bind(R.id.center_value2)
    val centerTitle: TextView by bind(R.id.center_title)
    val layoutCenter: ViewGroup by bind(R.id.layout_center2)
    val rightValue: TextView by bind(R.id.right_value2)
    val rightTitle: TextView by bind(R.id.right_title2)
    val layoutRight: ViewGroup by bind(R.id.layout_right2)
    val leftValue: TextView by bind(R.id.left_value3)
    val leftTitle: TextView by bind(R.id.left_title3)
    val layoutLeft: ViewGroup by bind(R.id.layout_left3)
    val leftCenterValue: TextView by bind(R.id.left_center_value2)
    val leftCenterTitle: TextView by bind(R.id.left_center_title2)
    val layoutCenterLeft: ViewGroup by bind(R.id.layout_center_left)
    val reactionTimeLayout: ViewGroup by bind(R.id.reaction_time_layout)
    val reaction: TextView by bind(R.id.reaction3)
}
