/*
 * Draws a full-width corners strip whose background and padding switch on rounded. When rounded,
 * it uses the rounded drawable with right padding; otherwise it uses the straight drawable with
 * bottom padding.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

abstract class RoundedCornersModel : EpoxyModelWithHolder<RoundedCornersModel.CornersHolder>() {

    @JvmField
    var rounded: Boolean = false
    private var holder: CornersHolder? = null

    override fun bind(holder: CornersHolder) {
        this.holder = holder

        holder.vCorners.setBackgroundResource(if (rounded) R.drawable.bg_corners_rounded_24 else R.drawable.bg_corners_straight)
        // Both branches pad by keylineMarginSmall; only the side differs, right when rounded and
        // bottom when not.
        if (rounded) {
            val pd: Int = holder.itemView.resources.getDimensionPixelSize(R.dimen.keylineMarginSmall)
            ViewUtils.setPadding(holder.itemView, right = pd)
        } else {
            val pd: Int = holder.itemView.resources.getDimensionPixelSize(R.dimen.keylineMarginSmall)
            ViewUtils.setPadding(holder.itemView, bottom = pd)
        }
    }

    /**
     * Returning totalSpanCount makes the row take the whole width of a grid layout.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    class CornersHolder : BaseHolder() {
        val vCorners by bindView<View>(R.id.vCorners)
    }
}
