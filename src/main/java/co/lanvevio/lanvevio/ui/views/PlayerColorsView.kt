/*
 * Shows a horizontal row of equal square PodColorView swatches, rebuilt in full on each setColors
 * call.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R

/**
 * A player's pod colors in a row, one swatch per color (a single RANDOM swatch stands for every color).
 */
class PlayerColorsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Replaces the swatches shown before. */
    fun setColors(colors: List<AvatarStrokeStyle>) {
        // Clearing first keeps repeated calls from stacking old swatches, and an empty list leaves
        // the row empty.
        removeAllViews()
        // Truncated to whole pixels, and the same size is used for width and height.
        val size = resources.getDimension(R.dimen.activity_item_color_space).toInt()
        colors.forEach { color ->
            addView(PodColorView(context).apply { setColor(color) }, LayoutParams(size, size))
        }
    }
}
