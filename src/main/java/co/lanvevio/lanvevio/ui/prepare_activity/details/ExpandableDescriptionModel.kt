/*
 * Shows a titled description that starts clamped to two lines and can be expanded with a toggle.
 * bind fills the title and text, then posts the toggle setup, because lineCount is only meaningful
 * after the text view has been laid out. The expanded flag lives in the model, not the holder, so
 * rebinding the same model restores the state.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details

import android.animation.ObjectAnimator
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import app.activity2.ActivityItem
import app.analytics.AppAnalytics
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import holders.BaseHolder

abstract class ExpandableDescriptionModel :
    EpoxyModelWithHolder<ExpandableDescriptionModel.DescriptionHolder>() {
    var appConfig: ActivityItem? = null
    var description: String? = null
    @JvmField var isHtml: Boolean = false
    @JvmField var isExpandable: Boolean = false
    private var isExpanded: Boolean = false

    private fun DescriptionHolder.setupExpandButton(model: ExpandableDescriptionModel) {
        // Three or more laid-out lines show the toggle; two or fewer hide it.
        if (tvDescription.lineCount > 2) {
            tvExpand.isGone = false
            if (model.isExpanded) expand(model.appConfig) else collapse()
            tvExpand.setOnClickListener {
                onExpandClick(model)
            }
        } else tvExpand.isGone = true
    }

    private fun DescriptionHolder.onExpandClick(model: ExpandableDescriptionModel) {
        model.isExpanded =
            if (model.isExpanded) {
                collapse()
                false
            } else {
                expand(model.appConfig)
                true
            }
    }

    override fun bind(holder: DescriptionHolder) {
        // isExpandable only picks the title string; whether the toggle appears depends on the line
        // count alone.
        val title = if (isExpandable) R.string.upgrade_small_title else R.string.activity_details_description_title
        holder.tvTitle.setText(title)
        holder.tvDescription.text = if (isHtml) {
            // HTML is parsed in legacy mode and trimmed of surrounding whitespace; a null
            // description shows as empty.
            HtmlCompat.fromHtml(description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        } else {
            description ?: ""
        }
        holder.tvDescription.post {
            holder.setupExpandButton(this@ExpandableDescriptionModel)
        }
        // Transparent only when appConfig is a test item; a null appConfig gets alpha_2_7.
        val transparent = if (appConfig?.isTest == true) android.R.color.transparent else R.color.alpha_2_7
        holder.containerView.setBackgroundResource(transparent)

    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemSpanCount: Int) =
        totalSpanCount

    class DescriptionHolder : BaseHolder() {
        val tvTitle: TextView by bind(R.id.tv_description_title)
        val tvDescription: TextView by bind(R.id.tv_description)
        val tvExpand: TextView by bind(R.id.tv_expand)

        fun collapse() {
            this.tvDescription.maxLines = 2
            this.tvExpand.setText(R.string.expand)
        }

        fun expand(activity: ActivityItem?) {
            AppAnalytics.logActivityDescriptionExpanded(activity)
            // Animates maxLines from its current value to 40 over 400 ms, and the label changes to
            // collapse after 100 ms, whereas collapse sets two lines at once. The analytics event
            // fires on every expand, including the restore during bind.
            val animation = ObjectAnimator.ofInt(this.tvDescription, "maxLines", 40)

            animation.duration = 400L

            tvExpand.postDelayed({
                this.tvExpand.setText(R.string.collapse)
            }, 100L)

            animation.start()
        }
    }
}
