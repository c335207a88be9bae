/*
 * Entry point the fragment's generated component is cast to for injecting
 * AnalyticsFilteredScoresFragment.
 */
package co.lanvevio.lanvevio.ui.score_history.analytics_inside_lists;

public interface FragmentInjector {
  void inject(AnalyticsFilteredScoresFragment analyticsFilteredScoresFragment);
}
