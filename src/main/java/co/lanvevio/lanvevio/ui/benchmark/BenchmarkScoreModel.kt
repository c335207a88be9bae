/*
 * Holds a title, a secondary title, a station index and player rows; withSortedScores returns a
 * copy in which each player is replaced by that player's own withSortedScores result.
 */
package co.lanvevio.lanvevio.ui.benchmark

data class BenchmarkScoreModel(
    var title: String = "",
    var secondaryTitle: String = "",
    var stationIndex: Int = 0,
    var players: List<PlayerScoreModel> = emptyList(),
) {
    fun withSortedScores(): BenchmarkScoreModel {
        val sortedPlayers = players.map { it.withSortedScores() }
        return copy(players = sortedPlayers)
    }
}
