/*
 * Injected holder that exposes the upload progress of MediaTypeDetector as mediaItems for
 * ViewComponent to observe.
 */
package co.lanvevio.lanvevio.ui.views

import co.lanvevio.lanvevio.repositories.MediaTypeDetector
import javax.inject.Inject

class ViewComponentBuilder @Inject constructor(
    mediaRepository: MediaTypeDetector
) {
    val mediaItems = mediaRepository.uploadProgress
}
