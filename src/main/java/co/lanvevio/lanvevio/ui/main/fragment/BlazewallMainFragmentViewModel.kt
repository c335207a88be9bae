package co.lanvevio.lanvevio.ui.main.fragment

import repositories.ContentRepository
import repositories.HighlightsRepository
import repositories.UserRepository

import co.lanvevio.lanvevio.ui.see_all.SeeAllViewModel

import com.lanvevio.blazepodnetwork.data.BPContentType
import com.lanvevio.blazepodnetwork.data.BPSeeAllType

class BlazewallMainFragmentViewModel(
    userRepository: UserRepository,
    contentRepository: ContentRepository,
    highlightsRepository: HighlightsRepository
) : SeeAllViewModel(userRepository, contentRepository, highlightsRepository) {
    init {
        // Fixes this screen to the list layout, the "explore" source and activity content for
        // everything the shared see-all logic loads.
        configure(BPSeeAllType.list, "explore", BPContentType.activities)
    }
}
