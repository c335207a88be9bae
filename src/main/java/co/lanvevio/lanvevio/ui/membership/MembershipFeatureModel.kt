/*
 * An Epoxy list item that shows one membership feature's name and greys out both the name and its
 * icon when the disabled flag is set; bind reads the flag and the feature given to the model
 * before display.
 */
package co.lanvevio.lanvevio.ui.membership

import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPMembershipFeature
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_membership_feature)
abstract class MembershipFeatureModel :
    EpoxyModelWithHolder<MembershipFeatureModel.FeatureHolder>() {

    @EpoxyAttribute
    @JvmField
    var disabled = false

    @EpoxyAttribute
    var feature: BPMembershipFeature? = null

    override fun bind(holder: FeatureHolder) {
        // With no feature set, bind changes nothing, so a recycled holder keeps whatever text and
        // enabled state its previous binding left.
        feature?.let {
            holder.icon.isEnabled = !disabled
            holder.permission.isEnabled = !disabled
            holder.permission.text = it.name
        }
    }

    inner class FeatureHolder : BaseHolder() {
        val permission by bindView<TextView>(R.id.tv_perm)
        val icon by bindView<ImageView>(R.id.perm_icon)
    }
}
