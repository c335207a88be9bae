/*
 * Three Epoxy models for leaderboard rows. The player row's setters fill fields of its base model,
 * and it overrides equals and hashCode over those fields, so Epoxy's diffing sees a change to any
 * of them. The blank row and the separator row carry nothing beyond their layout and id.
 */
package co.lanvevio.lanvevio.ui.benchmark

import android.view.View
import android.view.ViewParent
import avatar.AvatarStrokeStyle
import co.lanvevio.lanvevio.R
import com.airbnb.epoxy.EpoxyModel

/** A leaderboard row of one player's result; its id is the player's id. */
class PlayerScoreLeaderboardModel : BenchmarkPlayerScoreModel() {
    override fun getDefaultLayout() = R.layout.benchmark_leaderboard_player_score

    override fun createNewHolder(parent: ViewParent) = PlayerScoreHolder()

    fun setModelId(playerId: String) = id(playerId)

    fun setFirstPlace(firstPlace: Boolean) { showFirstPlace = firstPlace }

    fun setWinner(winner: Boolean) { highlighted = winner }

    fun setPlayerColor(color: AvatarStrokeStyle?) { scoreColor = color }

    fun setScores(scores: List<PlayerScoreModel.ScoreModel>) { scoreEntries = scores }

    // Rows are rebound when any value shown changes.
    private fun state() = listOf(showFirstPlace, highlighted, playerResult, scoreColor, scoreEntries)

    /**
     * Rows are equal only when the base comparison and every shown value match; for example, the
     * same player with a new color counts as changed.
     */
    override fun equals(other: Any?) = other is PlayerScoreLeaderboardModel && super.equals(other) && state() == other.state()

    override fun hashCode() = 31 * super.hashCode() + state().hashCode()
}

/** A blank row of the overlay list, as high as a player's row. */
class EmptyLeaderboardPlayerScoreModel : EpoxyModel<View>() {
    override fun getDefaultLayout() = R.layout.benchmark_empty_leaderboard_row

    fun setModelId(playerId: String) = id(playerId)
}

/** Marks a gap in the ranks; its id is the rank that follows the gap. */
class RankSeparatorLeaderboardModel : EpoxyModel<View>(), ScoresModelBuilder {
    override fun getDefaultLayout() = R.layout.benchmark_rank_separator

    /**
     * The numbers are hashed into the Epoxy id, so separators for rank 5 and rank 7 get different
     * ids.
     */
    override fun setScores(vararg numbers: Number): RankSeparatorLeaderboardModel = apply { id(*numbers) }
}
