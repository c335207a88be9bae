/*
 * Marks the activity stale according to forceRefresh, then loads one page of its feed from
 * ContentRepository and returns the loader's Result unchanged, so callers see failures themselves.
 */
package app.content

import co.lanvevio.lanvevio.repositories.ContentRepository

/**
 * Fetches activity feed with stale management
 */
class ActivityFeedFetcher(private val contentRepository: ContentRepository) {

    suspend fun fetchActivityFeed(activityId: String?, forceRefresh: Boolean, cursor: String?): Result<ActivityFeedResult?> {
        contentRepository.setActivityStale(activityId, forceRefresh)
        val result = contentRepository.loadActivityFeed(activityId, forceRefresh, cursor)
        if (result.exceptionOrNull() != null) {
            // On failure the stale mark is set again with the inverted flag, so a forced refresh
            // (true) that fails is re-marked with false.
            contentRepository.setActivityStale(activityId, !forceRefresh)
        }
        return result
    }

}
