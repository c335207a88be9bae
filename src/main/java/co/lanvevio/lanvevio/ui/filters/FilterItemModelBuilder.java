package co.lanvevio.lanvevio.ui.filters;

import android.view.View;

/**
 * A builder of {@link FilterItemModel} following the builder pattern, providing type-safe
 * "setters" for each property of {@link FilterItemModel}.
 */
public interface FilterItemModelBuilder {

  /**
   * Setters return the builder for chaining. id takes one or more numbers.
   */
  FilterItemModelBuilder id(Number... id);

  FilterItemModelBuilder clickListener(View.OnClickListener clickListener);

  FilterItemModelBuilder text(String text);

  FilterItemModelBuilder selected(boolean selected);

}
