/*
 * Shows a name with an icon beside it, chosen from the player's CycleMode, and setData sets both
 * at once.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode

/**
 * A player's name on the share card, followed by the badge of the player's result: a crown for a
 * win, a flag for a tie, the personal-best mark for a personal best, nothing otherwise.
 */
class PlayerNameShareWinnerIndicationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val name = TextView(context)
    private val badge = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(name)
        addView(badge)
    }

    fun setData(playerName: String, cycleMode: CycleMode) {
        name.text = playerName
        // Any other mode maps to 0, which here means no icon.
        val icon = when (cycleMode) {
            CycleMode.WIN -> R.drawable.ic_crown_12
            CycleMode.TIE -> R.drawable.ic_flag_filled_12_white
            CycleMode.PERSONAL_BEST -> R.drawable.ic_personal_best
            else -> 0
        }
        // setImageResource(0) clears any icon left from an earlier call, so a reused view keeps no
        // stale badge.
        badge.setImageResource(icon)
        // GONE also frees the badge's space, so a player with no result shows only the name.
        badge.visibility = if (icon == 0) GONE else VISIBLE
    }
}
