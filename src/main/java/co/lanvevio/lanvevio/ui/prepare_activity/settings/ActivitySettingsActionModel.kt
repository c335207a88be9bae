/*
 * Renders a full-width action row whose label, visibility and click target depend on the activity
 * source, its publish status and showAdvanced. Epoxy sets the attributes, then bind either picks a
 * string resource or hides the row. unbind detaches the click listener so a recycled holder does
 * not keep the previous handler.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import app.activity2.ActivityItem as ActivityTypes
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.ViewUtils
import app.navigation.openMembershipPlan
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.membership.MembershipModel
import co.lanvevio.lanvevio.ui.membership.MembershipSource
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvevio.blazepodnetwork.model.BPActivityPublishStatus
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_advanced_button)
abstract class ActivitySettingsActionModel : EpoxyModelWithHolder<ActivitySettingsActionModel.AdvancedHolder>() {
    @EpoxyAttribute
    @JvmField
    var clickListener: View.OnClickListener? = null
    fun getClickListener() = clickListener

    @EpoxyAttribute
    @JvmField
    var publishStatus: BPActivityPublishStatus? = null
    fun getPublishStatus() = publishStatus

    @EpoxyAttribute
    @JvmField
    var showAdvanced: Boolean = false

    @EpoxyAttribute
    var source: ActivityTypes.ActivityType? = null

    private var boundHolder: AdvancedHolder? = null

    inner class AdvancedHolder : BaseHolder() {
        val advancedContainer: LinearLayout by bind(R.id.advancedContainer2)
        val tvAdvanced: TextView by bind(R.id.tvAdvanced2)
        val icon: ImageView by bind(R.id.icon6)
    }

    override fun bind(holder: AdvancedHolder) {
        boundHolder = holder
        // Only three cases yield a label: PREDEFINED and a PUBLISHED SHARED activity get
        // create_copy, and SAVED gets update. A SHARED activity with any other status, a null
        // source or any other type yields null, which hides the row below.
        val text = when (source) {
            ActivityTypes.ActivityType.PREDEFINED -> R.string.create_copy
            ActivityTypes.ActivityType.SHARED -> {
                if (publishStatus == BPActivityPublishStatus.PUBLISHED) {
                    R.string.create_copy
                } else null
            }

            ActivityTypes.ActivityType.SAVED -> R.string.update
            else -> null
        }
        if (text != null) {
            holder.tvAdvanced.setText(text)
            ViewUtils.setVisible(holder.advancedContainer)
            // This is the default handler. When showAdvanced is true, the listener set below
            // replaces it, so only one handler is active at a time.
            holder.advancedContainer.setOnClickListener(clickListener)

            // A true showAdvanced shows the open lock and routes the click to the membership plan.
            // A false value shows the closed lock and keeps clickListener.
            if (showAdvanced) {
                holder.icon.setImageResource(R.drawable.lock_open_24px)
                holder.advancedContainer.setOnClickListener { v ->
                    onCustomizeClick(holder, v)
                }
            } else {
                holder.icon.setImageResource(R.drawable.lock_closed_24px)
            }
        } else {
            ViewUtils.setGone(holder.advancedContainer)
        }
    }

    /**
     * Opens the membership plan screen for the customizeActivity feature, with BLOCKED_FEATURE as
     * the source; the clicked view is not used.
     */
    private fun onCustomizeClick(holder: AdvancedHolder, v: View) {
        val context = holder.itemView.context
        context.openMembershipPlan(MembershipModel(MembershipSource.BLOCKED_FEATURE, BPMembershipFeatureType.customizeActivity))
    }

    override fun unbind(holder: AdvancedHolder) {
        boundHolder = null
        holder.advancedContainer.setOnClickListener(null)
    }

    /**
     * Takes every span so the row fills the grid width, e.g. 4 of 4.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount
}
