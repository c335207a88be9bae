package co.lanvevio.lanvevio.ui.score_history;

import co.lanvevio.lanvevio.repositories.GameScoreRepository;

public abstract class GameScoreRepositoryInjector {

    // Field injection of the repository into the list fragment.
    public static void injectGameScoreRepository(ScoreHistoryListFragment fragment, GameScoreRepository gameScoreRepository) {
        // The field cannot be private, because this separate class assigns it directly.
        fragment.gameScoreRepository = gameScoreRepository;
    }
}
