/*
 * Supplies a list of highlight items from the repository, but only when the list key matches the
 * explore tab's key.
 */
package co.lanvevio.lanvevio.ui.see_all

import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.main.MainTabs
import app.viewmodel.BaseViewModel
import app.activity.HighlightsItem as ContentItem

class SeeAllActivityViewModel(
    userRepository: UserRepository,
    private val highlightsRepository: HighlightsRepository
) : BaseViewModel(userRepository)  {
    /**
     * Must be assigned before exploreItems is called, because reading a lateinit property that was
     * never set throws an exception.
     */
    lateinit var listKey: String


    fun exploreItems(): List<ContentItem> {
        return if (listKey == MainTabs.ContentListType.EXPLORE.key()) {
            highlightsRepository.getHighlights(ContentItem.HighlightFlow.SEE_ALL_EXPLORE.key)
        } else {
            // Any other key gives an empty list.
            mutableListOf()
        }
    }
}
