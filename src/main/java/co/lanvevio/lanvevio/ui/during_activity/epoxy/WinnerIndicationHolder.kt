/*
 * Holds the winner indication view that WinnerIndicationModel shows or hides, plus a private bg
 * view.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import co.lanvevio.lanvevio.R
import holders.BaseHolder

class WinnerIndicationHolder : BaseHolder() {

    val winnerIndicationView: View by bindView(R.id.view_winner_indication)
    private val bg: View by bindView(R.id.bg)

}
