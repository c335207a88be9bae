/*
 * Binds one closed setting as a full-width row: an optional icon looked up by name, the label in
 * the main text, the value in the secondary text and the hint in the top text. Null strings show
 * as empty text, so text from a recycled view does not stay.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.widget.ImageView
import android.widget.TextView
import app.gating.AppUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

@EpoxyModelClass(layout = R.layout.item_closed_settings_inner)
abstract class SettingValueModel : EpoxyModelWithHolder<SettingValueModel.SettingValueHolder>() {
    @EpoxyAttribute
    var value: String? = null

    @EpoxyAttribute
    var iconName: String? = null

    @EpoxyAttribute
    var hintValue: String? = null

    val hint: String? get() = hintValue

    @EpoxyAttribute
    var label: String? = null

    @EpoxyAttribute
    var defaultValue: String? = null

    class SettingValueHolder: BaseHolder(){
        val tvValue: TextView by bind(R.id.valueView)
        val tvValueSecondary: TextView by bind(R.id.valueSecondaryView)
        val ivIcon: ImageView by bind(R.id.icon6)
        val tvNameFirst: TextView by bind(R.id.nameFirstView)
    }

    override fun bind(holder: SettingValueHolder) {
        // The icon name is resolved to a drawable id at bind time. A null name leaves the image
        // view unchanged.
        iconName?.let {
            holder.ivIcon.setImageResource(AppUtils.getDrawableResId(holder.ivIcon.context, it))
        }
        holder.tvValue.text = label ?: ""
        // Falls back from value to defaultValue to an empty string, e.g. a null value with
        // defaultValue "5" shows "5".
        holder.tvValueSecondary.text = value ?: (defaultValue ?: "")
        holder.tvNameFirst.text = hintValue ?: ""
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount
}
