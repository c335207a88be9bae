/*
 * Holds the views of one player result row, each resolved by resource id through the base holder's
 * bindView delegate, for PlayerResultModel to fill on bind.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.ViewGroup
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.PlayerColorsVisualCuesResultsView
import co.lanvevio.lanvevio.ui.views.PlayerNameWinnerIndicationView
import co.lanvevio.lanvevio.ui.views.PlayerStepsView
import holders.BaseHolder

class PlayerResultHolder : BaseHolder() {

    val tvName: PlayerNameWinnerIndicationView by bindView(R.id.tv_name_)
    val cuesResultsView: PlayerColorsVisualCuesResultsView by bindView(R.id.cues_results_view)
    val playerStepsView: PlayerStepsView by bindView(R.id.player_steps_view)
    val repValue: TextView by bindView(R.id.rep_value)
    val repTitle: TextView by bindView(R.id.rep_title)
    /**
     * The model shows or hides layoutRep as one unit, while repValue and repTitle only get their
     * text set.
     */
    val layoutRep:ViewGroup by bindView(R.id.layout_rep)
}
