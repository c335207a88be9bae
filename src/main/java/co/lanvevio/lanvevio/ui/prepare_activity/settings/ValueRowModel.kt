/*
 * Binds a settings row with a title, an optional description and info tip, a value, and minus and
 * plus buttons, each guarded by a membership lock overlay. Bind reads settingType and infoTip from
 * SettingsItemModel, so applySettingsType and setInfoText must run before bind for the overlays,
 * the analytics key and the info icon to reflect them. unbind routes to unbindHolder, which clears
 * the three click listeners that bind installs.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import co.lanvevio.lanvevio.models.activity_settings.SettingType
import app.analytics.AppAnalytics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout
import com.lanvevio.blazepodnetwork.model.BPMembershipFeatureType
import com.google.android.material.button.MaterialButton
import app.gating.AppUtils
import app.navigation.ViewUtils

abstract class ValueRowModel : SettingsItemModel<ValueRowModel.ValueRowHolder>() {

    var title: String? = null
    override var description: String? = null
    var icon: String? = null
    var value: String? = null

    var minusEnabled: Boolean = true
    var plusEnabled: Boolean = true

    var minusListener: View.OnClickListener? = null
    var plusListener: View.OnClickListener? = null
    /**
     * Delegates to description through a property reference, so reading or writing description2
     * reads or writes description.
     */
    var description2: String? by this::description
    val info: String? get() = infoTip

    fun setInfoText(info: String?) {
        infoTip = info
    }

    fun applySettingsType(type: SettingType?) {
        settingType = type
    }

    fun isMinusEnabled() = minusEnabled

    fun isPlusEnabled() = plusEnabled

    fun hasTitle() = hasTitle

    /**
     * Routing Epoxy's unbind here clears the button and title listeners whenever the view is
     * recycled.
     */
    override fun unbind(holder: ValueRowHolder) = unbindHolder(holder)

    override fun bind(holder: ValueRowHolder) {
        super.bindPaddingAndBackground(holder)

        val h = holder
        // The icon is a resource name resolved at runtime; with a null icon the image view is left
        // as it is.
        icon?.let {
            h.ivIcon.setImageResource(AppUtils.getDrawableResId(h.ivIcon.context, it))
        }

        val bl1 = h.blockedLayoutMinus
        bl1.featureType = BPMembershipFeatureType.activitySettings
        bl1.currentKey = settingType?.stringType
        // The lock overlay shows only when the feature is blocked for this setting key and the
        // minus button is enabled. For example, a blocked setting with minusEnabled false keeps
        // the overlay hidden.
        if (bl1.isBlocked() && minusEnabled) {
            ViewUtils.show(bl1)
        } else {
            ViewUtils.hide(bl1)
        }

        val bl2 = h.blockedLayoutPlus
        bl2.featureType = BPMembershipFeatureType.activitySettings
        bl2.currentKey = settingType?.stringType
        // The plus overlay follows the same rule, gated on plusEnabled instead.
        if (bl2.isBlocked() && plusEnabled) {
            ViewUtils.show(bl2)
        } else {
            ViewUtils.hide(bl2)
        }

        h.tvName.text = title
        // Both null and empty descriptions hide the secondary line.
        if (description.isNullOrEmpty()) {
            ViewUtils.hide(h.tvSecondary)
        } else {
            h.tvSecondary.text = description
            ViewUtils.show(h.tvSecondary)
        }
        h.tvValue.text = value

        h.plusBtn.isEnabled = plusEnabled
        h.minusBtn.isEnabled = minusEnabled
        if (minusEnabled) {
            h.minusBtn.setOnClickListener(minusListener)
        }
        if (plusEnabled) {
            h.plusBtn.setOnClickListener(plusListener)
        }

        h.tvInfo.text = infoTip ?: ""
        val tv = h.tvName

        // Only a null tip removes the info icon; an empty tip still shows the icon and the tap
        // toggle, with empty info text.
        if (infoTip == null) {
            tv.setCompoundDrawables(null, null, null, null)
        } else {
            // The info icon goes in the right-hand compound-drawable slot at its intrinsic size.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(tv.resources, R.drawable.ic_info_24, null), null)
            tv.setOnClickListener {
                // Tapping the title toggles the tip. Analytics are logged only when the tip opens,
                // not when it closes.
                if (h.tvInfo.visibility == View.VISIBLE) {
                    h.tvInfo.visibility = View.GONE
                } else {
                    h.tvInfo.visibility = View.VISIBLE
                    AppAnalytics.logActivitySettingsInfoClicked(settingType?.stringType)
                }
            }
        }
    }

    fun unbindHolder(holder: ValueRowHolder) {
        val h = holder
        h.minusBtn.setOnClickListener(null)
        h.plusBtn.setOnClickListener(null)
        h.tvName.setOnClickListener(null)
    }

    inner class ValueRowHolder : Holder() {
        val ivIcon by bindView<ImageView>(R.id.ivIcon)
        val tvName by bindView<TextView>(R.id.tvName)
        val tvSecondary by bindView<TextView>(R.id.tvSecondary)
        val tvValue by bindView<TextView>(R.id.tvValue)
        val plusBtn by bindView<MaterialButton>(R.id.plusBtn)
        val minusBtn by bindView<MaterialButton>(R.id.minusBtn)
        val tvInfo by bindView<TextView>(R.id.tvInfo)
        val blockedLayoutPlus by bindView<BlockedFrameLayout>(R.id.fl_blocked_plus)
        val blockedLayoutMinus by bindView<BlockedFrameLayout>(R.id.fl_blocked_minus)
    }
}
