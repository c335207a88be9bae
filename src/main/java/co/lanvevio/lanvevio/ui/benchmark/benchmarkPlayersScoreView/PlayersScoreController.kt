package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel
import com.airbnb.epoxy.n_2

class PlayersScoreController(
    val players: List<PlayerScoreModel>
): n_2() {

    override fun buildModels() {
        players.forEach { model ->
            add(
                BenchmarkPlayersScoreModel_()
                    .id(model.hashCode().toLong())
                    .player(model)
            )
        }
    }
}
