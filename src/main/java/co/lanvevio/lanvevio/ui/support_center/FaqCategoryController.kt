/*
 * Epoxy controller for the support center's top level. With no search phrase it lists the
 * categories. Otherwise it lists every FAQ item from all categories that matches the phrase, or a
 * no-results row with an email link. Setting searchPhrase closes every open item and rebuilds the
 * models. Clicks go back through Listener and actionClick.
 */
package co.lanvevio.lanvevio.ui.support_center

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.activity.FaqAction
import app.activity.FaqControllerData
import app.activity.FaqModel
import app.navigation.ViewUtils

class FaqCategoryController(
    private val data: FaqControllerData,
    private val listener: Listener,
    private val actionClick: (FaqAction) -> Unit
) : BaseFaqController() {

    /**
     * Setting any value, even the same one, clears the expanded items, so results from a new
     * search start closed.
     */
    var searchPhrase: String? = null
        set(value) {
            field = value
            if (openItems.isNotEmpty())
                openItems.clear()
            requestModelBuild()
        }

    /**
     * Case-insensitive match at the start of the question or answer, or at the start of any word
     * after a space. "pod" matches "Pod battery" and "my pod", but not "lanvevio".
     */
    private fun search(item: FaqModel, phrase: String): Boolean {
        return searchStartWith(item.question, phrase) ||
                searchContains(item.question, phrase) ||
                searchStartWith(item.answer, phrase) ||
                searchContains(item.answer, phrase)
    }

    private fun searchContains(text: String, phrase: String) =
        text.contains(" $phrase", ignoreCase = true)

    private fun searchStartWith(text: String, phrase: String) =
        text.startsWith(phrase, ignoreCase = true)

    /**
     * Shared span for the no-results email link. It is coloured with data.emailColor and forwards
     * taps to listener.onEmailClicked.
     */
    private val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onEmailClicked()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = data.emailColor
        }
    }

    override fun buildModels() {
        // A null phrase and an empty phrase both show the category list.
        if (searchPhrase.isNullOrEmpty()) {

            data.categories.forEachIndexed { i, list ->
                FaqCategoryModel2().apply {
                    id(list.key)
                    setTitle(list.title)
                    // The listener gets the category's position in data.categories, not its key.
                    setCategoryClickListener { view ->
                        listener.onCategoryClicked(i)
                        ViewUtils.avoidDoubleClick(view as View)
                    }
                }.also { add(it) }
            }
        } else {
            val filtered = mutableListOf<Pair<FaqModel, String>>()
            searchPhrase?.let { phrase ->
                for (category in data.categories) {
                    for (item in category.items) {
                        if (search(item, phrase))
                            filtered.add(Pair(item, category.title))
                    }
                }
            }

            // The no-results row uses a fixed id, since it is the only model in this branch.
            if (filtered.isEmpty()) {
                FaqNoResultsModel().apply {
                    id(234L)
                    setEmailClickListener(clickableSpan)
                }.also { add(it) }
            } else {
                // Each match keeps its category title for analytics, and only the last match is
                // flagged as last.
                filtered.forEachIndexed { index, pair ->
                    addFaqItem(pair.first, pair.second, index == filtered.lastIndex, actionClick)
                }
            }
        }
    }

    interface Listener {
        fun onEmailClicked()
        fun onCategoryClicked(index: Int)
    }
}
