/*
 * Callbacks to bind a BPPlayer and to show earned and possible scores as boxed Integers, which may
 * be null.
 */
package co.lanvevio.lanvevio.ui.score_history;

import com.lanvevio.blazepodnetwork.model.BPPlayer;

public interface PlayerScoreListener {
    void bindPlayer(BPPlayer player);

    void showScores(Integer earnedScore, Integer possibleScore);
}
