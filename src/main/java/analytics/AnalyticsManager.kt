/*
 * Thin wrappers for the benchmark screen's analytics. Three forward to named AppAnalytics methods,
 * and the leaderboard share builds a bench_leaderboard_shared event itself.
 */
package analytics

import app.analytics.AppAnalytics

/** The benchmark screen's analytics events, logged through [AppAnalytics]. */
object AnalyticsManager {
    fun logCommunityViewed(numOfComp: Int, benchViewId: String?) = AppAnalytics.logBenchDisplay(numOfComp, benchViewId)

    fun logBenchmarkClosed(activityId: String, benchViewId: String?) = AppAnalytics.logBenchClickOnClose(activityId, benchViewId)

    fun logStartOnHitClosed(activityId: String, benchViewId: String?) = AppAnalytics.logBenchReturnToHitScreen(activityId, benchViewId)

    /**
     * The block fills in the event's parameters, activity_id and players_count.
     */
    fun logLeaderboardShared(activityId: String, playersCount: Int) = AppAnalytics.logEvent("bench_leaderboard_shared") {
        putString("activity_id", activityId)
        putInt("players_count", playersCount)
    }
}
