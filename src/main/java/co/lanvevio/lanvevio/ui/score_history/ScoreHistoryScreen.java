package co.lanvevio.lanvevio.ui.score_history;

public interface ScoreHistoryScreen {
    /**
     * A score of the shown list was deleted.
     */
    void onDeletePlayer();

    void onNavigateBack();

    /**
     * Whether the list's rows may be swiped to delete.
     */
    boolean getOfferItemsToDelete();
}
