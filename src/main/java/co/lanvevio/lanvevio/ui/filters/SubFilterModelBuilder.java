package co.lanvevio.lanvevio.ui.filters;

import kotlin.jvm.functions.Function1;

import com.lanvevio.blazepodnetwork.model.BPFiltersItem;

/**
 * A builder of {@link SubFilterModel} following the builder pattern, providing type-safe
 * "setters" for each property of {@link SubFilterModel}.
 */
public interface SubFilterModelBuilder {

  /**
   * Every setter returns the builder, so calls chain. id accepts several numbers combined into one
   * id.
   */
  SubFilterModelBuilder items(BPFiltersItem[] items);

  SubFilterModelBuilder id(Number... id);

  SubFilterModelBuilder title(String title);

  SubFilterModelBuilder selected(boolean selected);

  SubFilterModelBuilder itemClickListener(Function1 itemClickListener);

  SubFilterModelBuilder selectedItem(BPFiltersItem item);

}
