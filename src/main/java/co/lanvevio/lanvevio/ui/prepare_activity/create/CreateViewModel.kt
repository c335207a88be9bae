package co.lanvevio.lanvevio.ui.prepare_activity.create

import app.viewmodel.BaseViewModel
import co.lanvevio.lanvevio.repositories.ContentRepository
import co.lanvevio.lanvevio.repositories.HighlightsRepository
import co.lanvevio.lanvevio.repositories.UserRepository
import highlights.HighlightGroup
import javax.inject.Inject

class CreateViewModel @Inject constructor(
    private val highlightsRepository: HighlightsRepository,
    contentRepository: ContentRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    /**
     * Read once at construction; getContent returns this same list for the life of the view model.
     */
    private val contentsList: List<*> = contentRepository.getContent()

    fun getContent(): List<*> = contentsList
    /**
     * Unlike content, highlights are fetched from the repository on every call.
     */
    fun getHighlights(): List<*> = highlightsRepository.getHighlights(HighlightGroup.Type.CREATE.key)
}
