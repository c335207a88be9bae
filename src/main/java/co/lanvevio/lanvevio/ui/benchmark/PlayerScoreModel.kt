/*
 * A data class for one player's row: a name, an id, and reassignable lists of pod colors, win
 * types and scores. Each score keeps its headline resource and display text, and can also hold an
 * integer value.
 */
package co.lanvevio.lanvevio.ui.benchmark

data class PlayerScoreModel(
    val name: String?,
    val playerId: String = "",
    var podColors: List<*> = emptyList<Any>(),
    var winTypes: List<*> = emptyList<Any>(),
    var scores: List<ScoreModel> = emptyList(),
) {
    data class ScoreModel(
        val headlineRes: Int,
        val value: String,
        val intValue: Int?,
    )

    /**
     * Copies the scores into a new list in their current order; no sorting is applied.
     */
    fun withSortedScores(): PlayerScoreModel {
        val sorted = scores.toMutableList()
        return copy(scores = sorted)
    }
}
