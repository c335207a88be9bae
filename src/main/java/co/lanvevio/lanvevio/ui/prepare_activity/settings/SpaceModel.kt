/*
 * A FrameLayout used as an Epoxy view whose background color and height come from resource ids. A
 * null id leaves that property unchanged.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.airbnb.epoxy.ModelProp

class SpaceModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @ModelProp
    fun setBackgroundColorRes(@ColorRes color: Int?){
        color?.let {
            this.setBackgroundColor(resources.getColor(it))
        }
    }

    @ModelProp
    fun setHeightRes(@DimenRes heightRes: Int?){
        heightRes?.let {
            // Writes into the existing layoutParams, so params must already be assigned. The size
            // is in whole pixels: a dimen of 8dp at density 2 gives 16.
            layoutParams.height = resources.getDimensionPixelSize(it)
        }
    }
}
