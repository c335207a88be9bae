package leaderboard;

import co.lanvevio.lanvevio.ui.web_leaderboard.ActivitySettingItem;

/**
 * The injector that HiltWebLeaderboardFragmentF casts its component to: fills the @Inject fields of a
 * ActivitySettingItem.
 */
public interface Interest {
  void injectActivitySettingItem(ActivitySettingItem activitySettingItem);
}
