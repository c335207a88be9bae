/*
 * Gives every settings row shared spacing and a section background. showTopSpace and
 * showBottomSpace mark where a row sits in its section, and highlighted changes the top padding.
 * Subclasses call bindPaddingAndBackground from their own bind. Rows always take the full grid
 * width.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

/**
 * Base class with the padding and background logic shared by the settings models.
 */
abstract class SettingsBaseModel : EpoxyModelWithHolder<ColorSettingsItemModel.ColorHolder>() {
    var highlighted = false    // When true: the highlighted top padding is used
    @JvmField
    var selectable = false
    var description: String? = null
    var settings: SettingType? = null
    /** The names some rows read these by. */
    val info: String? get() = description
    val settingsTypeValue: SettingType? get() = settings
    /**
     * A highlighted row counts as having a title.
     */
    fun hasTitle() = highlighted
    @JvmField
    var showTopSpace = true
    @JvmField
    var showBottomSpace = true

    /**
     * Applies padding and background drawable based on position + highlight state.
     */
    open fun bindPaddingAndBackground(holder: Holder) {
        // Highlighted wins over showTopSpace. For example, highlighted with showTopSpace false
        // gives 10dp, and neither flag set gives 0.
        val topPad = when {
            showTopSpace && !highlighted -> holder.view.resources
                .getDimensionPixelSize(R.dimen.sized_dp_12_5)
            highlighted -> holder.view.resources
                .getDimensionPixelSize(R.dimen.sized_dp_10)
            else -> 0
        }

        val bottomPad = if (showBottomSpace) {
            holder.view.resources.getDimensionPixelSize(R.dimen.sized_dp_12_5)
        } else 0

        // Left and right padding stay as the layout set them; only top and bottom change.
        holder.view.setPadding(
            holder.view.paddingLeft,
            topPad,
            holder.view.paddingRight,
            bottomPad
        )

        // Both flags give the full rounded section, one flag gives only its end, and neither gives
        // a plain middle background.
        when {
            showTopSpace && showBottomSpace ->
                holder.rootLayoutInner.setBackgroundResource(R.drawable.bg_section_both)

            showTopSpace ->
                holder.rootLayoutInner.setBackgroundResource(R.drawable.bg_section_top)

            showBottomSpace ->
                holder.rootLayoutInner.setBackgroundResource(R.drawable.bg_section_bottom)

            else ->
                holder.rootLayoutInner.setBackgroundResource(R.drawable.bg_section_none)
        }
    }

    /**
     * Returning the total span makes every row fill the whole grid width.
     */
    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return totalSpanSize
    }

    abstract class Holder : BaseHolder() {
        val view: View get() = itemView
        /**
         * Every layout using this holder needs a view with id container.
         */
        val rootLayoutInner: View by bind(R.id.container)
    }
}
