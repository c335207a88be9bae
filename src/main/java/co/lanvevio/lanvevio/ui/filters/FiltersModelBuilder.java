/*
 * Fluent setter contract for a filter-group model. Each call sets one property, such as the group,
 * title, searchable flag, selected count or listener, and returns the builder so calls can chain.
 */
package co.lanvevio.lanvevio.ui.filters;

import kotlin.jvm.functions.Function1;

import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

public interface FiltersModelBuilder {

  FiltersModelBuilder setFilterGroup(BPFiltersGroup filterGroup);

  FiltersModelBuilder setFilterTitle(CharSequence filterTitle);

  FiltersModelBuilder setSearchable(boolean isSearchable);

  FiltersModelBuilder setSelectedElementsCount(int selectedElementsCount);

  FiltersModelBuilder setFilterListener(Function1 filterListener);

}
