/*
 * Epoxy model showing a booking count and an HTML description that collapses to four lines behind
 * a show more/less toggle. bind sets the text at full height, then posts a line-count check that
 * runs after layout and decides whether the toggle appears and which state to show. expandCallback
 * reports clicks to the owner, which supplies expanded on the next bind.
 */
package co.lanvevio.lanvevio.ui.collections.collection_screen

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils
import holders.BaseHolder

abstract class ExpandableDescriptionModel :
    EpoxyModelWithHolder<ExpandableDescriptionModel.ExpandableDescriptionHolder>() {

    @EpoxyAttribute
    var description: String = ""

    @EpoxyAttribute
    var activitiesCount: Int = 0

    @JvmField
    @EpoxyAttribute
    var expanded: Boolean = false

    @EpoxyAttribute
    var expandCallback: ((Boolean) -> Unit)? = null

    /**
     * Per-model flag, not an Epoxy attribute, so the line check runs on the first posted
     * measurement after each bind only.
     */
    private var needsExpandCheck = true

    inner class ExpandableDescriptionHolder : BaseHolder() {
        val clContainerView by bind<ConstraintLayout>(R.id.clContainerView)
        val tvDescription by bind<TextView>(R.id.tvDescription)
        val tvActivitiesCount by bind<TextView>(R.id.tvActivitiesCount)
        val tvExpand by bind<TextView>(R.id.tvExpand)
    }

    private fun collapseDescription(holder: ExpandableDescriptionHolder) {
        holder.tvDescription.maxLines = 4
        holder.tvExpand.setText(R.string.show_more)
    }

    private fun expandDescription(holder: ExpandableDescriptionHolder) {
        holder.tvDescription.maxLines = 40
        holder.tvExpand.setText(R.string.show_less)
    }

    override fun bind(holder: ExpandableDescriptionHolder) {
        super.bind(holder)

        // Zero shows a fixed first-booking text; any other count picks the plural form for that
        // number and formats it in, so 3 gives the form for three with 3 filled in.
        holder.tvActivitiesCount.text = when (activitiesCount) {
            0 -> holder.itemView.context.getString(R.string.active_bookings_first_booking_description)
            else -> holder.itemView.context.resources.getQuantityString(
                R.plurals.bookings_on_this_experience,
                activitiesCount,
                activitiesCount
            )
        }

        // An empty description hides both views and skips the line check entirely.
        if (description.isEmpty()) {
            ViewUtils.setGone(holder.tvDescription)
            ViewUtils.setGone(holder.tvExpand)
            return
        }

        ViewUtils.setVisible(holder.tvDescription)
        // Show all the lines since we do know the full text size
        holder.tvDescription.maxLines = 40
        needsExpandCheck = true
        holder.tvDescription.text =
            HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                .trim()
        holder.tvDescription.post {
            if (!needsExpandCheck) return@post // Expand/Collapse once (due to recycling)

            // Four matches the collapsed maxLines, so a six-line text gets the toggle and is cut
            // to four unless expanded, while a three-line text hides the toggle.
            if (holder.tvDescription.lineCount > 4) {
                if (expanded) expandDescription(holder)
                else collapseDescription(holder)
                ViewUtils.setVisible(holder.tvExpand)
                holder.tvExpand.setOnClickListener {
                    // The callback receives expanded as it was before the click; the field itself
                    // is not changed here.
                    if (expanded) {
                        expandCallback?.invoke(true)
                        collapseDescription(holder)
                    } else {
                        expandCallback?.invoke(false)
                        expandDescription(holder)
                    }
                }
            } else {
                ViewUtils.setGone(holder.tvExpand)
            }
            needsExpandCheck = false
        }
    }
}
