/*
 * Adds nothing to PodsObserverViewModel. It gives LinkFragment its own pod-observing instance.
 */
package co.lanvevio.lanvevio.ui.menu;

import co.lanvevio.lanvevio.ui.view_models.PodsObserverViewModel;

public class LinkFragmentViewModel extends PodsObserverViewModel {
  LinkFragmentViewModel() {
  }
}
