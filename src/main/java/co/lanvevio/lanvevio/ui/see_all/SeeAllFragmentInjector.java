/*
 * Implemented by the Hilt component; Hilt_SeeAllFragment casts to it to inject members.
 */
package co.lanvevio.lanvevio.ui.see_all;

public interface SeeAllFragmentInjector {
  void injectFragment(SeeAllFragment seeAllFragment);
}
