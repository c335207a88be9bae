/*
 * Shows or hides the winner indication view according to the winner state, with forceHidden as an
 * override; hideView hides it outside of bind.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

@EpoxyModelClass(layout = R.layout.item_rounded_bottom)
abstract class WinnerIndicationModel : EpoxyModelWithHolder<WinnerIndicationHolder>() {

    @EpoxyAttribute
    var winnerState: CycleMode = CycleMode.NONE

    @JvmField
    @EpoxyAttribute
    var forceHidden: Boolean = false


    override fun bind(holder: WinnerIndicationHolder) {
        val view = holder.winnerIndicationView
        // The view appears only for an active winnerState with forceHidden false; an active state
        // with forceHidden true stays hidden.
        if (winnerState.isActive && !forceHidden) {
            ViewUtils.show(view)
        } else {
            ViewUtils.hide(view)
        }
    }

    open fun hideView(holder: WinnerIndicationHolder) {
        ViewUtils.hide(holder.winnerIndicationView)
    }

}
