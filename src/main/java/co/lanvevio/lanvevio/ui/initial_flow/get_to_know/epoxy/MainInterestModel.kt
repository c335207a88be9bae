/*
 * Binds one main interest to a full-width list row that shows its display name and an icon, and
 * forwards taps on the row to the selection listener with that interest. The icon is found at bind
 * time by using the interest's key as a drawable resource name. Unbinding removes the tap handler
 * again.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy

import android.widget.ImageView
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.MainInterest
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_main_interest_group)
abstract class MainInterestModel : EpoxyModelWithHolder<MainInterestModel.MainInterestHolder>() {

    @EpoxyAttribute
    var mainInterest: MainInterest? = null

    @EpoxyAttribute
    var listener: InterestSelectionListener? = null

    /**
     * Returning the whole span count makes this row fill an entire line when the list uses a grid
     * layout.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun bind(holder: MainInterestHolder) {
        mainInterest?.run {
            holder.itemView.setOnClickListener { listener?.onInterestSelected(this) }
            holder.title.text = displayName
            // getIdentifier returns 0 when no drawable has a name matching the key.
            val resourceDrawableId = holder.icon.context.resources.getIdentifier(
                key, "drawable", holder.icon.context.packageName
            )
            holder.icon.setImageResource(resourceDrawableId)
        }

    }

    override fun unbind(holder: MainInterestHolder) {
        // Clearing the view's click handler makes taps on a recycled
        // view do nothing.
        holder.itemView.setOnClickListener(null)
        super.unbind(holder)
    }

    inner class MainInterestHolder : BaseHolder() {
        val title: TextView by bindView(R.id.title)
        val icon: ImageView by bindView(R.id.icon)
    }

}
