package leaderboard;

import co.lanvevio.lanvevio.ui.web_leaderboard.ScoreColor;

/**
 * The injector that HiltWebLeaderboardFragmentE casts its component to: fills the @Inject fields of a
 * ScoreColor.
 */
public interface ScoreColorInjector {
  void injectScoreColor(ScoreColor scoreColor);
}
