/*
 * Builds one row per player, taking each id from the model's hashCode. Changed player data can
 * therefore produce a new id, and the player list is fixed at construction.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel
import com.airbnb.epoxy.EpoxyController

class PlayersScoreController(
    val players: List<PlayerScoreModel>
): EpoxyController() {

    override fun buildModels() {
        players.forEach { model ->
            add(
                PlayerScoreRowModel_()
                    .id(model.hashCode().toLong())
                    .player(model)
            )
        }
    }
}
