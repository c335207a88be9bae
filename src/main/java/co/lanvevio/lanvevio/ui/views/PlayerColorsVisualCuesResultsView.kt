/*
 * Lays out a player's name, a PlayerColorsView row and a cue count in one vertically centred line,
 * all filled from the player property.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import co.lanvevio.lanvevio.activities.core.Player

/**
 * The results of a player of a visual-cues-only station: the player's name and colors, and the number
 * of cues shown so far.
 */
class PlayerColorsVisualCuesResultsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val name = TextView(context)
    private val colors = PlayerColorsView(context)
    private val cues = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Children are added in display order: name, then colours, then count.
        addView(name)
        addView(colors)
        addView(cues)
    }

    /** The player shown; setting one shows its name, colors and cues. */
    var player: Player? = null
        set(value) {
            field = value
            // A null player clears the row, showing no name, no colours and a count of 0.
            name.text = value?.name
            colors.setColors(value?.colors ?: emptyList())
            setCues(value?.cues ?: 0)
        }

    /**
     * Changes only the count, so the count can be updated without rebinding the player.
     */
    fun setCues(count: Int) {
        cues.text = count.toString()
    }
}
