/*
 * Declares the chainable setters for a player score row, which BenchmarkPlayersScoreModel
 * implements with itself as the return type.
 */
package co.lanvevio.lanvevio.ui.benchmark.benchmarkPlayersScoreView;

import co.lanvevio.lanvevio.ui.benchmark.PlayerScoreModel;

public interface BenchmarkPlayersScoreModelBuilder {
    BenchmarkPlayersScoreModelBuilder setPlayerScore(PlayerScoreModel playerScore);

    BenchmarkPlayersScoreModelBuilder setScores(Number... scores);
}
