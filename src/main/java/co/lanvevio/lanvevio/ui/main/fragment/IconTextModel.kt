/*
 * Epoxy model for a full-width row with an icon, a title and a message, all given as resource ids.
 * When showIcon is false, the icon is made invisible, so it keeps its layout space. With showIcon
 * true but iconRes null, or with a null title or message id, the matching view is left as it was.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import holders.BaseHolder
import app.navigation.ViewUtils
import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class IconTextModel : EpoxyModelWithHolder<IconTextModel.IconTextHolder>() {

    var titleRes: Int? = null
    var messageRes: Int? = null
    var iconRes: Int? = null
    @JvmField
    var showIcon: Boolean = true

    override fun bind(holder: IconTextHolder) {
        super.bind(holder)

        if (showIcon) {
            iconRes?.let {
                holder.iconView.apply {
                    setImageResource(it)
                    ViewUtils.show(this)
                }
            }
        } else {
            ViewUtils.invisible(holder.iconView)
        }

        titleRes?.let { holder.titleView.setText(it) }
        messageRes?.let { holder.messageView.setText(it) }
    }

    inner class IconTextHolder : BaseHolder() {
        val iconView by bindView<ImageView>(R.id.iconImageView)
        val titleView by bindView<TextView>(R.id.title)
        val messageView by bindView<TextView>(R.id.message)
    }

    /**
     * Returning the total span count makes the row fill a whole line of the grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }
}
