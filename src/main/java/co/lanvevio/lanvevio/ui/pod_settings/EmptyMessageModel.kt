/*
 * Epoxy model for a single-message list row; bind passes msgResId, a string resource id that
 * defaults to 0, straight to the text view's setText.
 */
package co.lanvevio.lanvevio.ui.pod_settings

import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_empty_list_msg)
abstract class EmptyMessageModel : EpoxyModelWithHolder<EmptyMessageViewHolder>() {

    @EpoxyAttribute
    var msgResId = 0

    override fun bind(holder: EmptyMessageViewHolder) {
        holder.tvMsg.setText(msgResId)
    }
}
