package co.lanvevio.lanvevio.ui.main.fragment

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class ClickableEpoxyModel : EpoxyModelWithHolder<ClickableEpoxyModel.ClickableHolder>() {
  var clickListener: View.OnClickListener? = null

  override fun bind(holder: ClickableHolder) {
    super.bind(holder)
    holder.containerView.setOnClickListener(clickListener)
  }

  /**
   * Clearing the listener stops a recycled view from firing the previous model's click.
   */
  override fun unbind(holder: ClickableHolder) {
    super.unbind(holder)
    holder.containerView.setOnClickListener(null)
  }

  inner class ClickableHolder : BaseHolder() {
    val createBtn: ImageView by bind(2131362673)
  }
}
