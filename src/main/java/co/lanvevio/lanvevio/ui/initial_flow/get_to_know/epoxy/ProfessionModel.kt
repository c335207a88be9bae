/*
 * Binds one profession to a full-width list row with its display name and an icon whose drawable
 * is found by the profession's key. Taps on the row are sent to the selection listener as a
 * profession selection.
 */
package co.lanvevio.lanvevio.ui.initial_flow.get_to_know.epoxy

import android.widget.ImageView
import android.widget.TextView
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.repositories.Profession
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_main_interest_profession)
abstract class ProfessionModel : EpoxyModelWithHolder<ProfessionModel.ProfessionHolder>() {

    @EpoxyAttribute
    var profession: Profession? = null

    @EpoxyAttribute
    var listener: InterestSelectionListener? = null

    /**
     * The full span count makes the row take a whole line in a grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun bind(holder: ProfessionHolder) {
        profession?.run {
            // Inside run, this is the bound profession, so the tap reports the profession captured
            // at this bind.
            holder.itemView.setOnClickListener { listener?.onProfessionSelected(this) }
            holder.title.text = displayName
            val resourceDrawableId = holder.icon.context.resources.getIdentifier(
                key, "drawable", holder.icon.context.packageName
            )
            holder.icon.setImageResource(resourceDrawableId)
        }

    }

    inner class ProfessionHolder : BaseHolder() {
        val title: TextView by bindView(R.id.title)
        val icon: ImageView by bindView(R.id.icon)
    }

}
