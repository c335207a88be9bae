/*
 * Wraps PlayerNameShareWinnerIndicationView in a FrameLayout and passes the name and the mode
 * straight through.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode

/**
 * A player's name on a results row followed by the badge of the player's result, drawn as on the
 * share card (PlayerNameShareWinnerIndicationView).
 */
class PlayerNameWinnerIndicationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val content = PlayerNameShareWinnerIndicationView(context).also { addView(it) }

    /**
     * A null name is shown as an empty string, so the inner view always gets text.
     */
    fun bind(playerName: String?, winnerIndication: CycleMode) = content.setData(playerName.orEmpty(), winnerIndication)

    /**
     * Does the same as bind, with the title in place of the name.
     */
    fun setTitle(title: String?, cycleMode: CycleMode) = bind(title, cycleMode)
}
