/*
 * Shows the "see all" text view and runs clickAction when it is tapped, but only when clickable is
 * true; otherwise the view is hidden. clickAction is read at tap time, and unbind clears the
 * listener so a recycled holder does not keep this model's action.
 */
package co.lanvevio.lanvevio.ui.filters

import android.widget.TextView
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class ClickableModel: EpoxyModelWithHolder<ClickableModel.ClickableHolder>() {

    var clickAction: (() -> Unit)? = null
    @JvmField
    var clickable: Boolean = false

    override fun bind(holder: ClickableHolder) {
        holder.apply {
            if (clickable) {
                ViewUtils.show(seeAll)
                seeAll.setOnClickListener {
                    clickAction?.invoke()
                }
            } else {
                ViewUtils.hide(seeAll)
            }
        }
    }

    override fun unbind(holder: ClickableHolder) {
        super.unbind(holder)
        holder.apply {
            seeAll.setOnClickListener(null)
        }
    }

    inner class ClickableHolder: BaseHolder() {
        val seeAll: TextView by bind(R.id.seeAll)
    }

}
