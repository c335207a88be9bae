/*
 * A plain FrameLayout with no behavior of its own beyond the constructors it forwards.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SeparatorModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
}
