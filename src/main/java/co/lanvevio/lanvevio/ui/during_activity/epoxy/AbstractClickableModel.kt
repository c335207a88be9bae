/*
 * Epoxy model base that puts an optional click listener on the holder's benchmark label when bound
 * and removes it on unbind, so a recycled label never keeps a listener from an earlier model.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

public abstract class AbstractClickableModel : EpoxyModelWithHolder<BenchmarkLabelHolder>() {

  @EpoxyAttribute
  public var clickListener: View.OnClickListener? = null

  override fun bind(holder: BenchmarkLabelHolder) {
    super.bind(holder)
    holder.benchmarkLabel.setOnClickListener(clickListener)
  }

  override fun unbind(holder: BenchmarkLabelHolder) {
    super.unbind(holder)
    holder.benchmarkLabel.setOnClickListener(null)
  }
}
