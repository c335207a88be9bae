/*
 * Shows a horizontal row of PodColorView swatches, each one 24dp square with a gap after it,
 * rebuilt on each setColors call.
 */
package co.lanvevio.lanvevio.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.gating.AppUtils
import app.gating.ColorValue
import avatar.AvatarStrokeStyle

/** A row of pod colour swatches, one per colour given. */
class PodColorListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun setColors(colors: List<ColorValue<AvatarStrokeStyle>>) {
        // Old swatches are removed first, so each call replaces the row instead of adding to it.
        removeAllViews()
        // At density 3 this gives 72px swatches, and below, a 24px end margin after each one.
        val size = AppUtils.dpToPx(24f)
        colors.forEach { color ->
            addView(PodColorView(context).apply {
                setColor(color.getValue())
                layoutParams = LayoutParams(size, size).apply { marginEnd = size / 3 }
            })
        }
    }
}
