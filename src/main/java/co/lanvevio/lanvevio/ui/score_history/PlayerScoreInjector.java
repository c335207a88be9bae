/*
 * Injection entry point for a PlayerScoreFragment instance.
 */
package co.lanvevio.lanvevio.ui.score_history;

public interface PlayerScoreInjector {
    void inject(PlayerScoreFragment fragment);
}
