/*
 * Binds a BaseParticipant into a row: the name (empty when there is no item), a subtitle shown
 * only for the default participant, and a click listener on the whole row. The separator shows
 * only when the row is not selected and has an item. unbind removes the listener so a recycled
 * view does not keep it.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.dialogs

import android.view.View
import android.widget.TextView
import app.activity.BaseParticipant
import app.navigation.hide
import app.navigation.show
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

/**
 * Epoxy model showing a participant's name and whether it is the default one.
 */
abstract class OptionItemModel : EpoxyModelWithHolder<OptionItemModel.Holder>() {
    /**
     * A plain field rather than an EpoxyAttribute; in bind it only decides whether the separator
     * is shown.
     */
    @JvmField
    var selected: Boolean = false

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var item: BaseParticipant? = null

    /** Holds the subview references used by the model.  */
    class Holder : BaseHolder() {
        val tvName by bind<TextView>(R.id.title)

        val tvDefault by bind<TextView>(R.id.subtitle)

        val separator by bind<View>(R.id.separator_2)
    }

    override fun bind(holder: Holder) {
        holder.tvName.text = item?.name ?: ""

        holder.tvDefault.visibility = if (item?.isDefault == true) View.VISIBLE else View.GONE


        holder.itemView.setOnClickListener(clickListener)

        if (!selected && item != null) {
            holder.separator.show()
        } else {
            holder.separator.hide()
        }
    }

    override fun unbind(holder: Holder) {
        holder.itemView.setOnClickListener(null)
    }
}
