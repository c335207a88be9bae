/*
 * Activity card model whose icon is an animated vector built from the bound holder's context, so
 * it is null until a holder with a view exists, and whose title is the activity's coverBox, or
 * empty when that is null.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import co.lanvevio.lanvevio.R
import com.lanvevio.blazepodnetwork.model.BPActivityProperties

abstract class BaseActivityModel : ActivityCardBase<BaseActivityModel.ActivityHolder>() {
  override val animatedIcon get() = holder?.itemView?.context?.let {
    AnimatedVectorDrawableCompat.create(it, R.drawable.point_blur)
  }

  override fun formatTitle(activityProperties: BPActivityProperties) = activityProperties.run {
    coverBox ?: ""
  }

  inner class ActivityHolder : ActivityCardHolderBase()
}
