/*
 * Declares the chainable setters for a score station block, implemented by
 * BenchmarkScoreStationModel, so titles, scores and the players list can be set in one chain.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView;

import java.util.List;

public interface BenchmarkScoreStationModelBuilder {
    BenchmarkScoreStationModelBuilder setStationTitle(String stationTitle);

    BenchmarkScoreStationModelBuilder setScores(Number... scores);

    BenchmarkScoreStationModelBuilder setPlayersScores(
            List ___epoxyGeneratedModels);

    BenchmarkScoreStationModelBuilder setStationSecondaryTitle(
            String stationSecondaryTitle);
}
