/*
 * Builds one carousel page per station, giving each page the stationIndex as its id. Assigning
 * benchmarks does not rebuild by itself, so callers follow it with requestModelBuild.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView

import co.lanvevio.lanvevio.ui.benchmark.BenchmarkScoreModel
import com.airbnb.epoxy.EpoxyController

class BenchmarkPlayersStationController(
    var benchmarks: List<BenchmarkScoreModel>,
): EpoxyController() {
    override fun buildModels() {
        benchmarks.forEach { model ->
            add(
                BenchmarkPlayersScoreModel2_()
                    .id(model.stationIndex.toLong())
                    .stationTitle(model.title)
                    .stationSecondaryTitle(model.secondaryTitle)
                    .items(model.players)
            )
        }
    }
}
