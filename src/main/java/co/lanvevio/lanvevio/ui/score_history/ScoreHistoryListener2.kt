package co.lanvevio.lanvevio.ui.score_history

import co.lanvevio.lanvevio.ui.score_history.ScoreHistoryViewModel.ResultsType

/** The score history tab, as its pages see it. */
interface ScoreHistoryListener2 {
    /** True while the dashboard has nothing to show. */
    fun isEmptyState(): Boolean

    /** Opens the full list of activities or tests. */
    fun openInsideList(type: ResultsType)
}
