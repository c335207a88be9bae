/*
 * Callback for a FAQ item: dismissal, or an action carrying its FaqAction.
 */
package co.lanvevio.lanvevio.ui.support_center;

import app.activity.FaqAction;

public interface FaqItemActionListener {
  void onDismiss();

  void onItemAction(FaqAction applicable);
}
