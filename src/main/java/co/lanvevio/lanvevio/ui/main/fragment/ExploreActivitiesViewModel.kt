/*
 * See-all view model fixed to the "explore" list of activities; the init block configures the base
 * class and then calls load(), so fetching starts as soon as the view model is constructed.
 */
package co.lanvevio.lanvevio.ui.main.fragment

import androidx.lifecycle.map
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import co.lanvevio.lanvevio.ui.see_all.SeeAllViewModel
import com.lanvevio.blazepodnetwork.model.BPContentType
import com.lanvevio.blazepodnetwork.model.BPSeeAllType

class ExploreActivitiesViewModel(
  userRepository: UserRepository,
  contentRepository: ContentRepository,
  highlightsRepository: HighlightsRepository
) : SeeAllViewModel(userRepository, contentRepository, highlightsRepository) {
  init {
    // The list type, key and content type are set before load() is called.
    this.init(BPSeeAllType.list, "explore", BPContentType.activities)
    load()
  }

  /** The explore list's items and its total, which the video carousel shows. */
  val activities = pagingLiveData.map { it.first to it.third }
}
