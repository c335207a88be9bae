/*
 * Callback invoked with the FaqAction of the item the user clicked.
 */
package co.lanvevio.lanvevio.ui.support_center;

import app.activity.FaqAction;

public interface FaqActionListener {
  void onItemClicked(FaqAction faq);
}
