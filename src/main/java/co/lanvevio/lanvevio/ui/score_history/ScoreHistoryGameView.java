/*
 * View contract to refresh its content and toggle filter visibility.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreHistoryGameView {
    void refresh();

    void setFilterVisible(boolean filter);
}
