/*
 * Builds the scored leaderboard rows from player results, with a separator before each gap in the
 * ranks, and marks each row with first place, the selected player, the player's stroke colour and
 * the score marks. While building, it records each player's adapter position so that
 * selectedPlayerAdapterIndex can find the selected row, and getExpectedAdapterIndex computes the
 * same position directly from a list without a build. setData replaces the data but keeps the
 * previous colours when none are given; stationChanged changes only the colours and the selection.
 */
package co.lanvevio.lanvevio.ui.benchmark

import app.navigation.orZero as unboxIndex

import com.airbnb.epoxy.EpoxyController
import com.lanvevio.blazepodnetwork.model.BPPlayerResult
import com.lanvevio.blazepodnetwork.model.BPScoreMarks

import avatar.AvatarStrokeStyle

class BenchmarkLeaderboardController(private val contentId: String) : EpoxyController() {

    var players: List<BPPlayerResult>? = null
        private set

    var selectedPlayer: String = ""
    private var scoreMarks: List<BPScoreMarks> = emptyList()
    private var playersColors: List<Pair<String, AvatarStrokeStyle?>> = emptyList()
    private var playersAdapterIndexMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * A list passed as _players is used instead of the stored one; a player not in the list gets
     * the total row count.
     */
    fun getExpectedAdapterIndex(player: String, _players: List<BPPlayerResult>? = null): Int {
        var index = 0
        // Counting matches buildModels. Example: for ranks 1, 2,
        // 5, asking for the rank-5 player returns 3.
        var currentRank = 0

        for (item in _players ?: players ?: emptyList()) {
            // A gap in the ranks takes one more row for the separator
            if (item.rank > ++currentRank) {
                index++
            }

            if (item.playerId == player) {
                break
            }

            currentRank = item.rank
            index++
        }
        return index
    }

    /**
     * Reads positions from the last buildModels; entries are never removed, so a player dropped
     * from the list keeps its old position.
     */
    val selectedPlayerAdapterIndex get() = playersAdapterIndexMap[selectedPlayer].unboxIndex()

    fun setData(
        _players: List<BPPlayerResult>?,
        _scoreMarks: List<BPScoreMarks>?,
        _selectedPlayer: String?,
        _playersColors: List<Pair<String, AvatarStrokeStyle?>>? = null
    ) {
        players = _players ?: emptyList()
        scoreMarks = _scoreMarks ?: emptyList()
        selectedPlayer = _selectedPlayer ?: ""
        _playersColors?.let {
            playersColors = it
        }
        requestModelBuild()
    }

    fun stationChanged(colors: List<Pair<String, AvatarStrokeStyle?>>, selectedPlayer: String) {
        playersColors = colors
        this.selectedPlayer = selectedPlayer
        requestModelBuild()
    }

    override fun buildModels() {
        players?.let {
            var currentRank = 0
            var adapterIndex = 0
            for ((_, player) in it.withIndex()) {
                currentRank += 1
                // Example: ranks 1 then 4 put the first player at position 0, the separator at 1
                // and the rank-4 player at 2.
                if (player.rank > currentRank) {
                    val separator = RankSeparatorLeaderboardModel()
                    separator.setScores(player.rank)
                    add(separator)
                    adapterIndex += 1
                }
                currentRank = player.rank
                val model = PlayerScoreLeaderboardModel()
                model.setModelId(player.playerId)
                model.playerResult = player
                model.setFirstPlace(player.rank == 1)
                model.setWinner(selectedPlayer == player.playerId)
                model.setPlayerColor(playersColors.find { it.first == player.playerId }?.second)
                model.setScores(buildScoreModels(scoreMarks, player, contentId, true))
                add(model)
                // Recorded after the separator step, so the entry points at the player's own row
                // and not the separator.
                playersAdapterIndexMap[player.playerId] = adapterIndex
                adapterIndex += 1
            }
        } ?: run {
            for (index in 0..20) {
                val model = SkeletonPlayerScoreLeaderboardModel()
                model.setScores(index)
                add(model)
            }
        }
    }
}
