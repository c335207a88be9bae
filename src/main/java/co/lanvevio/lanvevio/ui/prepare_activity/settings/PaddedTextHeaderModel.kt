/*
 * Shows a full-width section header. Its text comes from text, and the end padding is chosen at
 * bind time from padded.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.widget.FrameLayout
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils

/**
 * Header text; the end padding is applied only when [padded] is false.
 */
abstract class PaddedTextHeaderModel : EpoxyModelWithHolder<PaddedTextHeaderModel.PaddedHeaderHolder>() {

    /**
     * The JVM setter is named setText3, so Java or generated callers must use that name rather
     * than setText.
     */
    @set:JvmName("setText3")
    var text: String? = null
    @JvmField
    var padded: Boolean = false

    override fun bind(holder: PaddedHeaderHolder) {
        holder.tvHeader.text = text

        // For example, padded = true gives 0 right padding, while padded = false reads
        // activity_header_padding_end as pixels for the current density.
        val v = if (padded) 0 else holder.itemView.resources.getDimensionPixelSize(R.dimen.activity_header_padding_end)
        ViewUtils.setPadding(holder.tvHeader, right = v)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    class PaddedHeaderHolder : BaseHolder() {
        val layout by bindView<FrameLayout>(R.id.layout)
        val tvHeader by bindView<TextView>(R.id.tvHeader)
    }
}
