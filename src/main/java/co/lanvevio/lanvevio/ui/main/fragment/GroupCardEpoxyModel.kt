/*
 * Epoxy model for a clickable group card. bind copies groupTitle into the title view and attaches
 * clickListener to the card, and unbind detaches the listener. Properties must be set before
 * binding, since later changes are not pushed to a view that is already bound.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import co.lanvevio.lanvevio.R

import com.airbnb.epoxy.EpoxyModelWithHolder

import holders.BaseHolder

abstract class GroupCardEpoxyModel : EpoxyModelWithHolder<GroupCardEpoxyModel.GroupCardHolder>() {

    var groupTitle: String = ""

    var subtitle: String = ""

    var clickListener: View.OnClickListener? = null

    /**
     * Set only between bind and unbind, null at all other times.
     */
    private var boundHolder: GroupCardHolder? = null

    override fun bind(holder: GroupCardHolder) {
        super.bind(holder)
        boundHolder = holder
        holder.groupTitle.text = groupTitle
        holder.container.setOnClickListener(clickListener)
    }

    override fun unbind(holder: GroupCardHolder) {
        super.unbind(holder)
        boundHolder = null
        // Clearing the listener stops a recycled card from firing this model's click or keeping it
        // alive.
        holder.container.setOnClickListener(null)
    }

    inner class GroupCardHolder : BaseHolder() {
        val groupTitle: TextView by bindView(R.id.text_group_title)
        val container: CardView by bindView(R.id.group_container)
    }
}
