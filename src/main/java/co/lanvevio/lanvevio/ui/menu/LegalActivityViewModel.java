/*
 * Adds nothing to PodsObserverViewModel. It gives the legal screen its own pod-observing instance.
 */
package co.lanvevio.lanvevio.ui.menu;

import co.lanvevio.lanvevio.ui.view_models.PodsObserverViewModel;

public class LegalActivityViewModel extends PodsObserverViewModel {
  LegalActivityViewModel() {
  }
}
