/*
 * Abstract Epoxy base for settings rows. It holds the shared setting state and styles each row by
 * its place in its group. Subclasses call bindPaddingAndBackground to set the top and bottom
 * padding and the matching rounded background, and unbindSettingsItem when a row is recycled.
 * Several read-only properties expose the same fields under other names.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

/**
 * Base of the settings rows: the setting a row shows, its help texts, and the padding and
 * rounded background that depend on the row's place in its group.
 */
abstract class SettingsItemModel<H : SettingsItemModel.Holder> : EpoxyModelWithHolder<H>() {
    /** When true the highlighted top padding is used. */
    var highlighted = false
    @JvmField
    var selectable = false
    open var description: String? = null
    var infoTip: String? = null
    var settingType: SettingType? = null
    val activitySetting: SettingType? get() = settingType
    /** The names some rows read these by. */
    val hasTitle: Boolean get() = highlighted
    val settingsType: SettingType? get() = settingType
    @JvmField
    var showTopSpace = true
    @JvmField
    var showBottomSpace = true
    /** Some rows set their place in the group under these names; either name false drops the space. */
    @JvmField
    var firstInGroup = true
    @JvmField
    var lastInGroup = true
    @JvmField
    var oneGroup = false

    /**
     * Applies padding and background drawable based on position + highlight state.
     */
    open fun bindPaddingAndBackground(holder: Holder) {
        val resources = holder.view.resources
        // A side gets space only when both its own flag and its group-position flag are true.
        // These locals shadow the fields for the rest of the method.
        val showTopSpace = showTopSpace && firstInGroup
        val showBottomSpace = showBottomSpace && lastInGroup
        // highlighted takes priority over the top-space flag. A highlighted row gets sized_dp_10
        // even when top space is off. Otherwise top space gives sized_dp_12_5, and neither gives
        // 0.
        val topPad = when {
            showTopSpace && !highlighted -> resources.getDimensionPixelSize(R.dimen.sized_dp_12_5)
            highlighted -> resources.getDimensionPixelSize(R.dimen.sized_dp_10)
            else -> 0
        }
        val bottomPad = if (showBottomSpace) resources.getDimensionPixelSize(R.dimen.sized_dp_12_5) else 0
        // The left and right padding from the layout are kept. Top and bottom are always
        // overwritten, so a recycled row never keeps old values.
        holder.view.setPadding(holder.view.paddingLeft, topPad, holder.view.paddingRight, bottomPad)

        // The background follows the effective sides, not highlighted. For example, with the
        // default flags, firstInGroup=true and lastInGroup=false give bg_section_top.
        holder.rootLayoutInner.setBackgroundResource(
            when {
                showTopSpace && showBottomSpace -> R.drawable.bg_section_both
                showTopSpace -> R.drawable.bg_section_top
                showBottomSpace -> R.drawable.bg_section_bottom
                else -> R.drawable.bg_section_none
            }
        )
    }

    /** Clears what [bindPaddingAndBackground] set that a recycled row must not keep. */
    open fun unbindSettingsItem(holder: Holder) {
        // Only the inner container's click listener is cleared; padding and background are set
        // again on the next bind.
        holder.rootLayoutInner.setOnClickListener(null)
    }

    /** Each settings row takes the full span width. */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int = totalSpanSize

    abstract class Holder : BaseHolder() {
        val view: View get() = itemView
        val rootLayout: View get() = itemView
        /**
         * Bound from the view whose id is container in the row's layout.
         */
        val rootLayoutInner: View by bind(R.id.container)
    }
}
