/*
 * Looks up the score summary's nine text views. These are the current score pair, plus a level
 * value, value and label for each of the last-time and personal-best rows. ScoreSummaryModel2
 * fills them on bind and blanks the values on unbind.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R

class ScoreSummaryHolder : BaseHolder() {

    val scoreValueTop by bind<TextView>(R.id.tv_score_value)
    val scoreValueBottom by bind<TextView>(R.id.tv_level_time_value)
    val scoreLabelBottom by bind<TextView>(R.id.tv_level_time_label)
    val tvLastTimeLevelValue by bind<TextView>(R.id.tv_last_time_level_value)
    val tvLastTimeValue by bind<TextView>(R.id.tv_last_time_value)
    val tvLastTimeLabel by bind<TextView>(R.id.tv_last_time_label)
    val tvPersonalBestLevelValue by bind<TextView>(R.id.tv_personal_best_level_value)
    val tvPersonalBestValue by bind<TextView>(R.id.tv_personal_best_value)
    val tvPersonalBestLabel by bind<TextView>(R.id.tv_personal_best_label)
}
