/*
 * Epoxy model for a full-width row whose background shows whether it is selected; bind only
 * applies the background for the current selected value.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import holders.BaseHolder
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_dark_corner)
internal abstract class BackgroundRowModel : EpoxyModelWithHolder<BackgroundRowModel.BackgroundRowHolder>() {

    override fun bind(holder: BackgroundRowHolder) {
        bindBackground(holder)
    }


    @JvmField
    @EpoxyAttribute
    var selected: Boolean = false


    /**
     * Selected rows get a transparent inner view and the selected-block drawable on the container.
     * Unselected rows get the rounded drawable inside a white container.
     */
    fun bindBackground(holder: BackgroundRowHolder) {


        holder.bgRounded.setBackgroundResource(if (selected) android.R.color.transparent else R.drawable.bg_cal_rounded)

        holder.containerView.setBackgroundResource(if (selected) R.drawable.bg_selected_block else R.color.white)

    }

    /**
     * Returning the total span makes the row fill a whole grid line.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return totalSpanSize
    }


    class BackgroundRowHolder : BaseHolder() {
        val bgRounded by bindView<View>(R.id.bg_rounded)
    }
}
