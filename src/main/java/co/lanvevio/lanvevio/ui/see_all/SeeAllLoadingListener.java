/*
 * Callback pair marking when a see-all load starts and finishes.
 */
package co.lanvevio.lanvevio.ui.see_all;

public interface SeeAllLoadingListener {
  void onLoadStarted();

  void onLoadFinished();
}
