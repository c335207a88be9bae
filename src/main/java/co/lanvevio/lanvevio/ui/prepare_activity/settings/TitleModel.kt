/*
 * Binds a transparent title row whose text is drawn struck through and forwards taps to
 * onClickListener. bindTitle first calls bindPaddingAndBackground and then overrides part of its
 * padding and the root background.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation.ViewUtils
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass(layout = R.layout.item_settings_step_pod)
internal abstract class TitleModel : SettingsItemModel<TitleModel.TitleHolder>() {
    /** The row's setting type, as the generated model reads it. */
    val settings get() = settingType

    override fun bind(holder: TitleHolder) {
        bindTitle(holder)
    }

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var onClickListener: View.OnClickListener? = null


    fun bindTitle(holder: TitleHolder) {
        super.bindPaddingAndBackground(holder)
        // Keeps the left padding from the base bind and sets the top, right and bottom padding to
        // zero.
        holder.containerView.setPadding(holder.containerView.paddingLeft, 0, 0, 0)
        // A transparent background replaces whatever the base bind set on the root layout.
        holder.rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                holder.rootLayout.rootView.context,
                R.color.transparent
            )
        )

        val tvPod: TextView = holder.tvPod

        ViewUtils.setVisible(tvPod)
        // The strike-through flag is ORed in so the paint's other flags are kept.
        tvPod.paintFlags = tvPod.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG


        tvPod.text = title
        // A null onClickListener leaves the title without a tap handler.
        tvPod.setOnClickListener(onClickListener)
    }

    inner class TitleHolder : SettingsItemModel.Holder() {
        val tvPod by bindView<TextView>(R.id.tvPod)
    }
}
