/*
 * Chained setter contract that SaveEmptyStateHomeModel implements. There, setTitle sets the model
 * id, and setListKey and setListName fill the subtitle and group title.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.View;

public interface SaveEmptyStateHomeModelBuilder {
  SaveEmptyStateHomeModelBuilder setListener(View.OnClickListener listener);
  SaveEmptyStateHomeModelBuilder setTitle(CharSequence title);
  SaveEmptyStateHomeModelBuilder setListKey(String listKey);
  SaveEmptyStateHomeModelBuilder setListName(String listName);
}
