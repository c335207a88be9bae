/*
 * Epoxy controller that lists one category's FAQ items in order and marks the final one as last.
 * It opens the item at deepLinkIndex on the first build only, and -1 opens none.
 */
package co.lanvevio.lanvevio.ui.support_center

import app.activity.FaqAction
import app.activity.FaqSubjectList

class FaqItemsController(
    private val list: FaqSubjectList,
    private val actionClick: (FaqAction) -> Unit,
    private var deepLinkIndex: Int = -1
) : BaseFaqController() {

    override fun buildModels() {

        list.items.forEachIndexed { index, item ->
            addFaqItem(item, list.title, index == list.items.lastIndex, actionClick, index == deepLinkIndex)
        }
        deepLinkIndex = -1 //Do not open this question on each model rebuild
    }
}
