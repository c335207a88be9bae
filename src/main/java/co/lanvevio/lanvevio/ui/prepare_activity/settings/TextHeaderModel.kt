/*
 * Shows a plain full-width section header; bind sets the header view's text from text and does
 * nothing else.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.widget.FrameLayout
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TextHeaderModel : EpoxyModelWithHolder<TextHeaderModel.HeaderHolder>() {

    /**
     * The JVM setter is named setText2, so Java or generated callers use that name.
     */
    @set:JvmName("setText2")
    var text: String? = null

    override fun bind(holder: HeaderHolder) {
        holder.tvHeader.text = text
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    class HeaderHolder : BaseHolder() {
        val layout by bindView<FrameLayout>(R.id.layout)
        val tvHeader by bindView<TextView>(R.id.tvHeader)
    }
}
