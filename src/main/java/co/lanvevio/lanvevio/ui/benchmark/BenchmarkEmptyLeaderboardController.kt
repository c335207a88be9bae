/*
 * Builds Epoxy rows for a leaderboard shown without scores. With no data yet it shows 21 skeleton
 * rows; with data it adds a placeholder row per player, keyed by player id, plus a separator
 * before any gap in the ranks. setData turns null into an empty list, so after the first call the
 * skeletons never return, and an empty list builds no rows.
 */
package co.lanvevio.lanvevio.ui.benchmark

import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPPlayerResult

class BenchmarkEmptyLeaderboardController() : EpoxyController() {

    private var players: List<BPPlayerResult>? = null

    override fun buildModels() {
        players?.let {
            var currentRank = 0
            for ((index, player) in it.withIndex()) {
                currentRank += 1
                // A gap in the ranks gets a separator row
                if (player.rank > currentRank) {
                    val separator = RankSeparatorLeaderboardModel()
                    separator.setScores(player.rank)
                    add(separator)
                }
                currentRank = player.rank
                val model = EmptyLeaderboardPlayerScoreModel()
                model.setModelId(player.playerId)
                add(model)
            }
        } ?: kotlin.run {
            for (index in 0..20) {
                val model = SkeletonPlayerScoreLeaderboardModel()
                model.setScores(index)
                add(model)
            }
        }
    }

    fun setData(data: List<BPPlayerResult>?) {
        players = data ?: emptyList()
        requestModelBuild()
    }

}
