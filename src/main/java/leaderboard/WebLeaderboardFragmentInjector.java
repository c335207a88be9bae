package leaderboard;

import co.lanvevio.lanvevio.ui.web_leaderboard.WebLeaderboardFragment;

/**
 * The injector that HiltWebLeaderboardFragmentBase casts its component to: fills the @Inject fields of a
 * WebLeaderboardFragment.
 */
public interface WebLeaderboardFragmentInjector {
  void injectWebLeaderboardFragment(WebLeaderboardFragment webLeaderboardFragment);
}
