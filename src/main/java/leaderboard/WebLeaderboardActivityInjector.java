package leaderboard;

import co.lanvevio.lanvevio.ui.web_leaderboard.WebLeaderboardActivity;

/**
 * The injector that HiltWebLeaderboardActivity casts its component to: fills the @Inject fields of a
 * WebLeaderboardActivity.
 */
public interface WebLeaderboardActivityInjector {
  void injectWebLeaderboardActivity(WebLeaderboardActivity webLeaderboardActivity);
}
