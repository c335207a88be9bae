/*
 * An Epoxy row that shows one membership feature's name and icon, either enabled or greyed out.
 * The chained setters feature and cancelFlow store the state that bind reads. The holder finds its
 * two views once, in bindView, and bind then reuses them each time the row is bound.
 */
package co.lanvevio.lanvevio.ui.membership

import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPMembershipFeature

/**
 * A row naming one feature of a plan; in the cancel flow a feature the plan closes is shown
 * disabled.
 */
class MembershipBlockedAbilityModel : EpoxyModelWithHolder<MembershipBlockedAbilityModel.Holder>() {

    private var feature: BPMembershipFeature? = null
    private var cancelFlow = false

    /**
     * Overridden only so that id returns this type and can be chained with the setters below.
     */
    override fun id(vararg ids: Number?): MembershipBlockedAbilityModel = apply { super.id(*ids) }

    fun feature(feature: BPMembershipFeature) = apply { this.feature = feature }

    fun cancelFlow(cancelFlow: Boolean) = apply { this.cancelFlow = cancelFlow }

    override fun getDefaultLayout(): Int = R.layout.item_membership_feature

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun bind(holder: Holder) {
        // When no feature has been set, bind returns at once and changes nothing, so a recycled
        // row keeps the text and state it showed last.
        val feature = feature ?: return
        // A row is disabled only when both hold: the cancel flow is on and the feature is not
        // open. For example, isOpen=false with cancelFlow=true gives false, and with
        // cancelFlow=false every feature shows enabled.
        val enabled = feature.isOpen || !cancelFlow
        holder.permission.text = feature.name
        holder.permission.isEnabled = enabled
        holder.icon.isEnabled = enabled
    }

    class Holder : EpoxyHolder() {
        lateinit var permission: TextView
        lateinit var icon: ImageView

        override fun bindView(itemView: View) {
            permission = itemView.findViewById(R.id.tv_perm)
            icon = itemView.findViewById(R.id.perm_icon)
        }
    }
}
