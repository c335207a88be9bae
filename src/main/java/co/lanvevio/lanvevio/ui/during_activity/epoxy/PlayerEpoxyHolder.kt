/*
 * Holds references to the views of one player row, each bound by resource id through BaseHolder's
 * bindView property delegates. Binders fill in the name with its winner indication, the colour
 * displays, steps and strike-out label. The class is open, so other holders can extend it with
 * more views.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.CycleColorsView
import co.lanvevio.lanvevio.ui.views.PlayerColorsView
import co.lanvevio.lanvevio.ui.views.PlayerNameWinnerIndicationView
import co.lanvevio.lanvevio.ui.views.PlayerStepsView
import holders.BaseHolder

open class PlayerEpoxyHolder : BaseHolder() {

    val playerName by bindView<PlayerNameWinnerIndicationView>(R.id.playerName)
    val playerColorsView by bindView<PlayerColorsView>(R.id.playerColorsView)
    val testPodsColorsView by bindView<CycleColorsView>(R.id.testPodsColorsView)
    val playerStepsView by bindView<PlayerStepsView>(R.id.playerStepsView)
    val winnerIndicationBg by bindView<View>(R.id.winnerIndicationBg)
    val clPlayerTitleContainer by bindView<View>(R.id.clPlayerTitleContainer)
    val strikeOutLabel by bindView<TextView>(R.id.strikeOutLabel)

}
