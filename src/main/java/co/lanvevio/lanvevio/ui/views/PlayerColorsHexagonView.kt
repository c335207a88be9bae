/*
 * Rebuilds a row of square PodColorView swatches from a mixed list, keeping only its
 * AvatarStrokeStyle entries.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R

/** Shows a player's pod colours side by side, one colour mark each. */
class PlayerColorsHexagonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Replaces the marks shown; entries that are not colours are skipped. */
    fun setColors(colors: List<Any?>) {
        removeAllViews()
        // The dimension is cut to whole pixels and used as both the width and the height of every
        // swatch.
        val size = resources.getDimension(R.dimen.activity_item_color_space).toInt()
        // filterIsInstance drops nulls and values of other types, so a list holding a null and one
        // colour draws one swatch.
        colors.filterIsInstance<AvatarStrokeStyle>().forEach { color ->
            addView(PodColorView(context).apply { setColor(color) }, LayoutParams(size, size))
        }
    }
}
