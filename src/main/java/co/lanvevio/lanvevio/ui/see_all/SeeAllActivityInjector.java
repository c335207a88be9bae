/*
 * Implemented by the Hilt component; Hilt_SeeAllActivity casts to it to inject members.
 */
package co.lanvevio.lanvevio.ui.see_all;

public interface SeeAllActivityInjector {
  void injectActivity(SeeAllActivity seeAllActivity);
}
