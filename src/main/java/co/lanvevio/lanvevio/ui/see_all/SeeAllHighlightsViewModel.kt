/*
 * Supplies highlights for a see-all screen: only the discover list key gets them, read under the
 * see-all-explore flow key; any other key gets an empty list.
 */
package co.lanvevio.lanvevio.ui.see_all

import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import app.activity.HighlightsItem
import co.lanvevio.lanvevio.ui.main.MainTabs.ContentListType as ListType

class SeeAllHighlightsViewModel(
    userRepository: UserRepository,
    private val highlightsRepository: HighlightsRepository,
) : BaseViewModel(userRepository) {

    /**
     * Must be set before getDiscoverHighlights is called, or reading the lateinit property throws.
     */
    lateinit var listKey: String

    fun getDiscoverHighlights(): MutableList<HighlightsItem> {
        return if ( listKey == ListType.DISCOVER.key) {
            highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.SEE_ALL_EXPLORE.key).toMutableList()
        } else mutableListOf()
    }

    /** Whether the highlights are already on screen, so they are not opened again. */
    fun areHighlightsShown(): Boolean = highlightsRepository.visibility.value == true
}
