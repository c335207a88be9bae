/*
 * Chainable setters for a FAQ category row: click listener, title, and a CharSequence setter; each
 * returns the builder.
 */
package co.lanvevio.lanvevio.ui.support_center;

import android.view.View;

public interface FaqCategoryModelBuilder {
  FaqCategoryModelBuilder setCategoryClickListener(View.OnClickListener clickListener);

  FaqCategoryModelBuilder setTitle(String categoryTitle);

  FaqCategoryModelBuilder setTitleText(CharSequence param);
}
