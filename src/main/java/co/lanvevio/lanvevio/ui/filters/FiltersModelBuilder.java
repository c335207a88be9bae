package co.lanvevio.lanvevio.ui.filters;

import kotlin.jvm.functions.Function1;

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

public interface FiltersModelBuilder {

  /**
   * Every setter returns the builder, so configuration calls can chain.
   */
  FiltersModelBuilder titleRes(int titleRes);

  FiltersModelBuilder title(CharSequence title);

  FiltersModelBuilder listener(Function1 listener);

  FiltersModelBuilder filterGroup(BPFiltersGroup filterGroup);

  FiltersModelBuilder multiSelect(boolean multiSelect);

}
