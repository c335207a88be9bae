/*
 * Sets up the shared see-all view model for the explore screen: it passes its three repositories
 * to SeeAllViewModel, then its init block calls the base init with a list layout, the key
 * "explore" and activity content.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository

import co.lanvevio.lanvevio.ui.see_all.SeeAllViewModel

import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAllType

class BlazewallMainFragmentViewModel(
    userRepository: UserRepository,
    contentRepository: ContentRepository,
    highlightsRepository: HighlightsRepository
) : SeeAllViewModel(userRepository, contentRepository, highlightsRepository) {
    init {
        this.init(BPSeeAllType.list, "explore", BPContentType.activities)
    }
}
