/*
 * Exposes to the create screen the activity settings display list and the highlights for the
 * CREATE flow, both taken from injected repositories.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import app.activity.HighlightsItem
import co.lanvevio.lanvevio.models.activity_settings.ActivitySettingsDisplay
import javax.inject.Inject

class CreateViewModel @Inject constructor(
    private val highlightsRepository: HighlightsRepository,
    contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Read once at construction, whereas highlights asks the repository again on every access.
     */
    private val contentsList: List<ActivitySettingsDisplay> = contentRepository.activitySettingsDisplay

    val content: List<ActivitySettingsDisplay> get() = contentsList
    val highlights: List<HighlightsItem> get() = highlightsRepository.getHighlights(HighlightsItem.HighlightFlow.CREATE.key)
}
