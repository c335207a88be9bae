package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreHistoryScreen {
    /**
     * Shows the loading state.
     */
    void showLoading();

    void refresh();
}
