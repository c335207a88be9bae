/*
 * Gives callers cycle data loaded once at construction and highlight items fetched on every call,
 * passing the user repository only to BaseViewModel.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import co.lanvevio.lanvevio.repositories.ContentRepository
import repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.models.activity_settings.CyclesData
import base.BaseViewModel
import content.ContentItem

class CreateActivityLobbyViewModel(
        private val highlightsRepository: HighlightsRepository,
        contentRepository: ContentRepository,
        userRepository: UserRepository
) : BaseViewModel(userRepository) {
    /**
     * Read once while the object is built, so later calls reuse this list.
     */
    val cycles: List<CyclesData> = contentRepository.fetchCycles()

    fun getHighlights(): List<ContentItem> {
        // Nothing is cached, so each call queries the repository again using the CREATE graph key.
        return highlightsRepository.fetchHighlights(ContentItem.GraphKey.CREATE.key)
    }
}
