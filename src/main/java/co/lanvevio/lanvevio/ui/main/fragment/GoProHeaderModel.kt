/*
 * Defines an Epoxy section-header model that shows a group title and hooks two cards, a Go Pro
 * container and a create button, to click listeners passed in as Epoxy attributes. The Holder
 * finds its views by id through BaseHolder's bind delegate. bind copies the title and listeners
 * into the views, and unbind sets both listeners back to null. That way a recycled header view
 * never fires callbacks from a model it no longer shows.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.section_header_gopro)
abstract class GoProHeaderModel : EpoxyModelWithHolder<GoProHeaderModel.Holder>() {

    @EpoxyAttribute
    var groupTitle: String = ""

    @EpoxyAttribute
    var subtitle: String = ""

    @EpoxyAttribute
    var goProClickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var createClickListener: View.OnClickListener? = null


    private var boundHolder: Holder? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        boundHolder = holder
        holder.groupTitle.text = groupTitle
        holder.goProContainer.setOnClickListener(goProClickListener)
        holder.createButton.setOnClickListener(createClickListener)
    }

    override fun unbind(holder: Holder) {
        super.unbind(holder)
        boundHolder = null
        holder.goProContainer.setOnClickListener(null)
        holder.createButton.setOnClickListener(null)
    }

    inner class Holder : BaseHolder() {
        val groupTitle: TextView by bind(R.id.section_header)
        val goProContainer: CardView by bind(R.id.go_pro_container)
        val createButton: CardView by bind(R.id.create_activity_btn)
    }
}
