/*
 * Callback that delivers a selected ScoreHistoryViewModel.ResultsType value.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface ResultsTypeListener {
    void onResultsTypeSelected(ScoreHistoryViewModel.ResultsType closestType);
}
