/*
 * Each setter returns the builder, so the row's two click listeners, id, list key and list name
 * are set in one expression before the model is added.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.View;

/** Chained setters for SaveGoProEmptyStateHomeModel: the empty "my activities" row with its go-pro and create buttons. */
public interface SaveGoProEmptyStateHomeModelBuilder {
  SaveGoProEmptyStateHomeModelBuilder createListener(View.OnClickListener listener);

  SaveGoProEmptyStateHomeModelBuilder goProListener(View.OnClickListener listener);

  SaveGoProEmptyStateHomeModelBuilder id(CharSequence key);

  SaveGoProEmptyStateHomeModelBuilder listKey(String listKey);

  SaveGoProEmptyStateHomeModelBuilder listName(String listName);
}
