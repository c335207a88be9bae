/*
 * Epoxy model that attaches its listener to the whole item view on bind and removes it on unbind,
 * so a recycled view never keeps a click handler from an earlier model.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.R
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class ClickableEpoxyModel : EpoxyModelWithHolder<ClickableEpoxyModel.Holder>() {
  /** Set through updateListener, so the generated model's chained setClickListener can return itself. */
  var listener: View.OnClickListener? = null
    @JvmName("updateListener") set

  override fun bind(holder: Holder) {
    super.bind(holder)
    // A null listener clears any handler left on the view.
    holder.itemView.setOnClickListener(listener)
  }

  override fun unbind(holder: Holder) {
    super.unbind(holder)
    holder.itemView.setOnClickListener(null)
  }

  inner class Holder : BaseHolder() {
    val createBtn: ImageView by bind(R.id.create_btn)
  }
}
