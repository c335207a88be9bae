/*
 * Extends PlayerEpoxyHolder with four views, each bound by its layout id: a strikeout label, a
 * winner indicator background, a color-cycling view and the row container.
 */
package co.lanvevio.lanvevio.ui.score_history

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.epoxy.PlayerEpoxyHolder
import co.lanvevio.lanvevio.ui.views.CycleColorsView

class ScoreHistoryViewHolder: PlayerEpoxyHolder() {
    val strikeout by bind<TextView>(R.id.strikeout2)
    val winnerIndBg by bind<View>(R.id.winnerIndBg2)
    val cycleColorView by bind<CycleColorsView>(R.id.cycleColorView2)
    val container by bind<ConstraintLayout>(R.id.container9)
}
