/*
 * Binds a back label whose enabled state and click listener come from Epoxy attributes. unbind
 * removes the listener so a recycled view keeps no stale handler.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_back_button)
abstract class BackButtonModel : EpoxyModelWithHolder<BackButtonModel.BackButtonHolder>() {
    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var enabled: Boolean = false

    fun isEnabled() = enabled

    class BackButtonHolder: BaseHolder(){
        val tvBack: TextView by bind(R.id.backLabel)
    }

    override fun bind(holder: BackButtonHolder) {
        // Touches on a disabled view do not trigger the listener set on the next line.
        holder.tvBack.isEnabled = enabled
        holder.tvBack.setOnClickListener(clickListener)
    }

    override fun unbind(holder: BackButtonHolder) {
        holder.tvBack.setOnClickListener(null)
    }
}
