/*
 * Renders one expandable FAQ entry in an Epoxy list. bind fills the question into both the open
 * and the closed view, sets the answer, and shows the action button group only when faqItem is
 * set. Which of the two containers is visible shows whether the entry is expanded. bind compares
 * isExpanded with the open container's current visibility and flips both containers, with
 * animation, only when they differ. unbind removes the row click handler and hides the divider so
 * a reused holder does not keep them.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.navigation.ViewUtils
import app.activity.FaqAction
import holders.BaseHolder

abstract class FaqItemModel : EpoxyModelWithHolder<FaqItemModel.FaqItemHolder>() {

    var question: String = ""
    var answer: String = ""
    /**
     * When not null, this supplies the action button's title and icon key, and it is passed back
     * to listener on tap. When null, the whole action group is hidden.
     */
    var faqItem: FaqAction? = null
    var listener: FaqActionListener? = null
    @JvmField
    var isExpanded: Boolean = false
    @JvmField
    var showBottomDivider: Boolean = false
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: FaqItemHolder) {
        super.bind(holder)
        // The whole row's click goes to clickListener. bind only reads isExpanded, so opening or
        // closing the row depends on that handler changing isExpanded and binding again.
        holder.itemLayout.setOnClickListener(clickListener)

        // The question goes into both containers so it reads the same whichever one is visible.
        holder.questionOpen.text = question
        holder.questionClosed.text = question
        holder.answer.text = answer

        val item = faqItem
        if (item != null) {
            holder.actionBtn.text = item.title
            holder.actionBtn.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            // The lambda captures the local non-null item, so a tap reports the item present at
            // bind time.
            holder.actionBtn.setOnClickListener { listener?.onItemClicked(item) }

            // Only the one known icon key maps to a drawable. Every other key yields -1.
            val iconRes = when (item.icon) {
                "podIconTopUpdateError" -> R.drawable.podicontopupdateerror
                else -> -1
            }
            holder.actionBtnIcon.setImageResource(iconRes)

            ViewUtils.show(holder.actionBtnGroup)
        } else {
            ViewUtils.hide(holder.actionBtnGroup)
        }

        // The divider is hidden first and then shown only on request, because a reused holder may
        // still show it from an earlier item.
        ViewUtils.hide(holder.bottomDivider)
        if (showBottomDivider) {
            ViewUtils.show(holder.bottomDivider)
        }

        // Toggling only on a mismatch stops rebinds of an unchanged row from animating. For
        // example, isExpanded true with the open container already VISIBLE does nothing.
        // isExpanded true with it not VISIBLE flips both containers.
        if (isExpanded && holder.openContainer.visibility != View.VISIBLE) {
            toggleViewPair(holder.openContainer, holder.closedContainer)
        } else if (!isExpanded && holder.openContainer.visibility == View.VISIBLE) {
            toggleViewPair(holder.openContainer, holder.closedContainer)
        }
    }

    /**
     * Each view is flipped on its own, so the pair stays opposite only if exactly one of them was
     * visible beforehand.
     */
    private fun toggleViewPair(a: View, b: View) {
        toggleWithTransition(a)
        toggleWithTransition(b)
    }

    // Flips the view's visibility with an animated transition on its parent
    private fun toggleWithTransition(element: View) {
        val transition = AutoTransition()
        transition.setDuration(600)
        transition.addTarget(element)

        // The transition is scoped to the element's parent and targets only that element, so
        // sibling views are not animated.
        val viewParent = element.parent as ViewGroup
        TransitionManager.beginDelayedTransition(viewParent, transition)

        if (element.visibility == View.VISIBLE) {
            ViewUtils.hide(element)
        } else {
            ViewUtils.show(element)
        }
    }

    override fun unbind(holder: FaqItemHolder) {
        super.unbind(holder)
        ViewUtils.hide(holder.bottomDivider)
        holder.itemLayout.setOnClickListener(null)
    }

    inner class FaqItemHolder : BaseHolder() {
        val itemLayout: ConstraintLayout by bind(R.id.item_layout)

        val questionOpen: AppCompatTextView by bind(R.id.open_question)

        val questionClosed: AppCompatTextView by bind(R.id.closed_question)

        val answer: AppCompatTextView by bind(R.id.answer)

        val actionBtn: TextView by bind(R.id.action_btn)

        val actionBtnIcon: ImageView by bind(R.id.action_btn_icon)

        val actionBtnGroup: Group by bind(R.id.action_btn_group)

        val openContainer: ConstraintLayout by bind(R.id.open_container)

        val closedContainer: ConstraintLayout by bind(R.id.closed_container)

        val bottomDivider: View by bind(R.id.bottom_divider)
    }
}
