/*
 * Passes a favourite change to ContentRepository.toggleFavorite and returns its Result unchanged;
 * nothing is kept here.
 */
package app.content

import co.lanvevio.lanvevio.repositories.ContentRepository

/** Stores an activity's favourite state on the server, for the screen named by source. */
class ContentFavoriteManager(private val contentRepository: ContentRepository) {

    suspend fun setFavorite(activityId: String, isFavorite: Boolean, source: String): Result<Boolean> =
        contentRepository.toggleFavorite(activityId, isFavorite, source)
}
