/*
 * Returns the builder for chaining; each implementation builds its row id from the numbers.
 */
package co.lanvevio.lanvevio.ui.benchmark;

/** Leaderboard row models take their Epoxy id from numbers, e.g. a rank or a row index. */
public interface ScoresModelBuilder {
    ScoresModelBuilder setScores(Number... numbers);
}
