/*
 * Maps each empty-state case of the score history screens to four string resources: title,
 * message, hint and action. The cases vary by scope (own profile, a player, a date range) and by
 * whether activities, tests or both are missing. Many entries reuse empty_activity_history_message
 * in several slots, so callers decide which slots are shown. hasNoActivitiesOnly in the companion
 * lets callers test whether a state means activities are missing while tests exist.
 */
package co.lanvevio.lanvevio.ui.score_history

import androidx.annotation.StringRes
import co.lanvevio.lanvevio.R

/**
 * Empty-state text resources for the score history screens.
 */
enum class ScoreHistoryEmptyState(
    @field:StringRes @param:StringRes val titleRes: Int,
    @field:StringRes @param:StringRes val messageRes: Int,
    @field:StringRes @param:StringRes val hintRes: Int,
    @field:StringRes @param:StringRes val actionRes: Int
) {
    /**
     * Only title and message are specific; hint and action share the common message string.
     */
    NoActivitiesAndNoTest(
        titleRes = R.string.empty_activity_profile_free_title,
        messageRes = R.string.empty_activity_profile_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Named arguments appear in a different order here. Only hint and action carry test-specific
     * text; title and message use the shared string.
     */
    NoTest(
        hintRes = R.string.empty_activity_guide_tests_intro,
        actionRes = R.string.empty_activity_guide_tests_action,
        titleRes = R.string.empty_activity_history_message,
        messageRes = R.string.empty_activity_history_message
    ),
    /**
     * Title and message come from the score-history start strings; hint and action use the shared
     * string.
     */
    NoActivities(
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message, titleRes = R.string.empty_score_history_start_title,
        messageRes = R.string.empty_score_history_start_title_guide
    ),
    /**
     * Player-scoped counterpart of NoActivitiesAndNoTest, with the same shared hint and action.
     */
    PlayerHaveNoActivitiesAndTests(
        titleRes = R.string.empty_player_activity_profile_free_title,
        messageRes = R.string.empty_player_activity_profile_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Date-scoped counterpart of NoActivitiesAndNoTest.
     */
    DateHaveNoActivitiesAndTests(
        titleRes = R.string.empty_date_activity_profile_free_title,
        messageRes = R.string.empty_date_activity_profile_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Player-scoped NoTest: only hint and action are specific.
     */
    NoTestsPlayer(
        titleRes = R.string.empty_activity_history_message,
        messageRes = R.string.empty_activity_history_message,
        hintRes = R.string.empty_player_all_tests_wrapper_body,
        actionRes = R.string.player_score_history_small_tests
    ),
    /**
     * Player-scoped NoActivities.
     */
    NoActivitiesPlayer(
        titleRes = R.string.empty_player_score_history_start_title,
        messageRes = R.string.empty_player_score_history_start_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Date-scoped NoTestsPlayer, using the date test strings.
     */
    NoTestsResultsForPlayerWithDates(
        titleRes = R.string.empty_activity_history_message,
        messageRes = R.string.empty_activity_history_message,
        hintRes = R.string.empty_date_all_tests_wrapper_body,
        actionRes = R.string.date_score_history_small_tests
    ),
    /**
     * Date-scoped NoActivitiesPlayer.
     */
    NoActivitiesResultsForPlayerWithDates(
        titleRes = R.string.empty_date_score_history_start_title,
        messageRes = R.string.empty_date_score_history_start_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Goals variant: its own title and message, with the shared hint and action.
     */
    NoActivitiesWithGoals(
        titleRes = R.string.empty_activity_profile_with_goals_title,
        messageRes = R.string.empty_activity_profile_with_goals_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    ),
    /**
     * Same goals title and message as NoActivitiesWithGoals, plus the player test hint and action.
     */
    NoActivitiesWithGoalsNoTestsResultsForPlayer(
        titleRes = R.string.empty_activity_profile_with_goals_title,
        messageRes = R.string.empty_activity_profile_with_goals_message,
        hintRes = R.string.empty_player_all_tests_wrapper_body,
        actionRes = R.string.player_score_history_small_tests
    ),
    /**
     * Same goals title and message, plus the date test hint and action.
     */
    NoActivitiesWithGoalsNoTestsResultsForPlayerWithDates(
        titleRes = R.string.empty_activity_profile_with_goals_title,
        messageRes = R.string.empty_activity_profile_with_goals_message,
        hintRes = R.string.empty_date_all_tests_wrapper_body,
        actionRes = R.string.date_score_history_small_tests
    ),
    /**
     * Every slot holds the same shared string.
     */
    None(
        titleRes = R.string.empty_activity_history_message,
        messageRes = R.string.empty_activity_history_message,
        hintRes = R.string.empty_activity_history_message,
        actionRes = R.string.empty_activity_history_message
    );

    companion object {
        /**
         * Returns true only for the three combined no-activities-and-no-tests entries, and only
         * when hasTestsValue is false. For example, NoActivitiesAndNoTest gives true with false
         * and false with true; every other entry gives false. Because it is a member extension of
         * the companion, callers need companion scope to call it.
         */
        fun ScoreHistoryEmptyState.hasNoActivitiesOnly(
            hasTestsValue: Boolean
        ): Boolean {
            return when (this) {
                NoActivitiesAndNoTest,
                PlayerHaveNoActivitiesAndTests,
                DateHaveNoActivitiesAndTests -> !hasTestsValue

                else -> false
            }
        }
    }
}
