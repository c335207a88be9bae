/*
 * Shows one pod as a full-width row: a colored icon from podColor and a label built from its
 * zero-based podIndex. Of the attributes, only numberOnly, podIndex and podColor change what bind
 * shows.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gating.AppUtils
import co.lanvevio.lanvevio.R
import avatar.AvatarStrokeStyle
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_available_pod)
abstract class PodItemModel : EpoxyModelWithHolder<PodItemModel.PodItemHolder>() {
    @EpoxyAttribute
    var podColor: AvatarStrokeStyle? = null

    @EpoxyAttribute
    @JvmField
    var selectable: Boolean = false

    @EpoxyAttribute
    @JvmField
    var numberOnly: Boolean = false

    @EpoxyAttribute
    @JvmField
    var checked: Boolean = false

    @EpoxyAttribute
    var podIndex: Int = 0

    class PodItemHolder : BaseHolder() {
        val layout: View by bind(R.id.layout)
        val podColorView: ImageView by bind(R.id.podColor4)
        val tvName: TextView by bind(R.id.tvName10)
    }

    override fun bind(holder: PodItemHolder) {
        // podIndex is zero-based, so index 0 prints as "Pod #1", or as "1" when numberOnly is set.
        // Locale.US keeps the digits in ASCII form whatever the device locale.
        val template = if (numberOnly) "%d" else "Pod #%d"

        holder.tvName.text = String.format(Locale.US, template, podIndex + 1)
        AppUtils.setColorIcon(holder.podColorView, podColor)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount
}
