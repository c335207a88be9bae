/*
 * Base Epoxy controller for expandable FAQ rows. addFaqItem adds one row per item during
 * buildModels. A row click toggles the item in openItems and requests a rebuild, so open state
 * survives rebuilds.
 */
package co.lanvevio.lanvevio.ui.support_center

import app.analytics.AppAnalytics
import com.airbnb.epoxy.EpoxyController
import app.activity.FaqAction
import app.activity.FaqModel

abstract class BaseFaqController : EpoxyController() {
    /**
     * Holds the items that are currently expanded. Lookups use contains, so items that compare
     * equal share one open state.
     */
    protected val openItems = mutableListOf<FaqModel>()

    class ActionHandler(private val actionClicked: (FaqAction) -> Unit) :
        FaqActionListener {
        override fun onItemClicked(action: FaqAction) {
            actionClicked(action)
        }

    }

    /**
     * Analytics is logged only when a question is opened, not when it is closed.
     */
    private fun onItemClicked(item: FaqModel, category: String) {
        if (openItems.contains(item)) {
            openItems.remove(item)
        } else {
            openItems.add(item)
            AppAnalytics.logSupportQuestionClicked(item.question, category)
        }
        requestModelBuild()

    }

    protected fun addFaqItem(
        item: FaqModel,
        category: String,
        isLast: Boolean,
        actionClicked: (FaqAction) -> Unit,
        open: Boolean = false
    ) {
        // Adding the item here marks it open before its row reads openItems below.
        if (open) openItems.add(item)
        FaqItemsModel().apply {
            id(item.hashCode())
            setQuestionText(item.question)
            setAnswerText(item.answer)
            item.action?.let {
                setAction(it)
                setActionClickListener(ActionHandler(actionClicked))
            }
            setOpen(openItems.contains(item))
            setLast(isLast)
            setLayoutClickListener { _ ->
                onItemClicked(item, category)
            }
        }.also { add(it) }
    }
}
