/*
 * Epoxy model for a setting row that offers a choice among enum values through an OptionsView,
 * with an optional icon, summary, info text and warning. bind fills the holder from the attributes
 * and routes option taps to onOptionClicked. That method either passes the index to listener or,
 * for a key listed in disabledSelections, shows the warning and schedules hideWarningRunnable on
 * the model's Handler to hide it after 3000 ms. When description is set, the title gets an info
 * drawable and tapping it shows or hides the info text. unbind clears the listeners, the icon and
 * any pending hide.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.models.activity_settings.EnumSetting
import co.lanvevio.lanvevio.models.activity_settings.SettingType
import co.lanvevio.lanvevio.ui.views.toggle.OptionsView
import com.airbnb.epoxy.EpoxyAttribute
import app.gating.AppUtils
import app.navigation.hide
import app.navigation.show

abstract class OptionsSettingModel : SettingsItemModel<OptionsSettingModel.OptionsSettingHolder>() {

    @EpoxyAttribute var title: String? = null
    @EpoxyAttribute var iconName: String? = null
    @EpoxyAttribute var selectedIndex: Int = 0
    @EpoxyAttribute var items: List<EnumSetting.EnumValue>? = null
    @EpoxyAttribute var disabledSelections: List<String>? = null
    @EpoxyAttribute var summary: String? = null
    @EpoxyAttribute var warning: String? = null
    @EpoxyAttribute var listener: ((index: Int) -> Unit)? = null
    /**
     * These aliases read and write the matching Epoxy attributes through delegation, so setting
     * name sets title; info aliases description, which this class does not declare.
     */
    var name: String? by this::title
    var icon: String? by this::iconName
    var current: Int by this::selectedIndex
    var values: List<EnumSetting.EnumValue>? by this::items
    var disabledTypes: List<String>? by this::disabledSelections
    var warningMsg: String? by this::warning
    var info: String? by this::description

    fun setHasTitle(hasTitle: Boolean) {
        highlighted = hasTitle
    }

    fun setSettingsType(type: SettingType?) {
        settingType = type
    }

    /**
     * Handler() with no argument binds to the Looper of the thread that creates the model,
     * normally the main thread, and every bind of this model shares it.
     */
    private val handler = Handler()
    private var hideWarningRunnable: Runnable? = null

    override fun bind(holder: OptionsSettingHolder) {
        super.bindPaddingAndBackground(holder)
        holder.tvName.text = title
        holder.options.disabledSelections = disabledSelections
        // The old listener is cleared before setOptions so that, if setting the options reports a
        // selection, no listener from an earlier binding receives it.
        holder.options.listener = null
        holder.options.setOptions(items ?: emptyList(), selectedIndex)
        holder.tvSummary.text = summary ?: ""
        iconName?.let { icon ->
            holder.ivIcon.setImageResource(AppUtils.getDrawableResId(holder.ivIcon.context, icon))
        }

        // A hide still pending from an earlier bind is cancelled and the warning is hidden at
        // once, so a re-bound row does not keep showing an old warning.
        if (hideWarningRunnable != null && handler.hasCallbacks(hideWarningRunnable!!)) {
            handler.removeCallbacks(hideWarningRunnable!!)
            holder.tvWarning.hide()
        }

        // The runnable captures this holder, so it is rebuilt on every bind and hides the warning
        // of the view that is bound now.
        hideWarningRunnable = Runnable { hideWarning(holder) }
        holder.options.listener = {
            this.onOptionClicked(holder, it)
        }
        holder.tvInfo.text = description ?: ""
        // Without a description the title shows no info drawable; with one, the end drawable marks
        // that tapping the title toggles tvInfo.
        if (description == null) {
            holder.tvName.setCompoundDrawables(null, null, null, null)
        } else {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    holder.tvName.resources,
                    R.drawable.ic_info_outline,
                    null
                ), null
            )
            holder.tvName.setOnClickListener {
                toggleInfo(holder, it)
            }
        }
    }

    override fun unbind(holder: OptionsSettingHolder) {
        holder.options.listener = null
        holder.tvName.setOnClickListener(null)
        holder.ivIcon.setImageResource(0)
        // A pending hide is removed so it cannot later act on a holder that another model has
        // bound.
        hideWarningRunnable?.let { handler.removeCallbacks(hideWarningRunnable!!) }
        hideWarningRunnable = null
    }

    private fun hideWarning(holder: OptionsSettingHolder) {
        holder.tvWarning.hide()
    }

    private fun onOptionClicked(holder: OptionsSettingHolder, position: Int) {
        // Example: if position 2 holds a key listed in disabledSelections, the tap never reaches
        // listener; the warning, if set, is shown instead.
        if (disabledSelections != null) {
            val selectedItem = items?.get(position)?.key
            if (disabledSelections!!.contains(selectedItem)) {
                warning?.let {
                    holder.tvWarning.text = it
                    holder.tvWarning.show()
                }
                // The delay starts from this tap, and the same runnable is posted each time a
                // disabled option is tapped.
                hideWarningRunnable?.let { handler.postDelayed(it, 3000) }
                return
            }
        }
        this.listener?.invoke(position)
    }

    private fun toggleInfo(holder: OptionsSettingHolder, v: View) {
        // Analytics is logged only when the info text is opened, not when it is closed.
        if (holder.tvInfo.visibility == View.VISIBLE) {
            holder.tvInfo.visibility = View.GONE
        } else {
            AppAnalytics.logActivitySettingsInfoClicked(activitySetting?.stringType)
            holder.tvInfo.visibility = View.VISIBLE
        }
    }

    class OptionsSettingHolder : Holder() {
        val ivIcon: ImageView by bind(R.id.ivIcon)
        val tvName: TextView by bind(R.id.tvName)
        val tvSummary: TextView by bind(R.id.tvSummary)
        val options: OptionsView by bind(R.id.options)
        val tvInfo: TextView by bind(R.id.tvInfo)
        val tvWarning: TextView by bind(R.id.tvWarning)
    }

}
