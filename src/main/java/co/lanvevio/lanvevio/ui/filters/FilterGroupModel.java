/*
 * Epoxy model for one filter group row, inflated from inc_filter_options and bound through
 * FiltersModelHolder. Callers set values with the chained setters and id, then call addTo. The
 * setters that call onMutation pass their values to FiltersModelBase's update methods. equals and
 * hashCode decide whether the controller treats two models as the same row. handlePreBind and
 * handlePostBind compare the model with its state when it was added, so values must be set before
 * addTo.
 */
package co.lanvevio.lanvevio.ui.filters;

import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.filters.FiltersModelBase.FiltersModelHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

public class FilterGroupModel extends FiltersModelBase
        implements GeneratedModel<FiltersModelHolder>, FiltersModelBuilder {

  public @Override

  void unbind(FiltersModelHolder object) {
    unbindHolder(object);
  }

  public @Override

  void handlePreBind(EpoxyViewHolder holder, FiltersModelHolder object, int i) {
    checkNotChangedBeforeBind(holder, object, i);
  }

  public @Override

  boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FilterGroupModel)) return false;
    if (!super.equals(o)) return false;
    FilterGroupModel that = (FilterGroupModel) o;
    // Only whether a group is present counts here, so two models holding different non-null groups
    // can still be equal.
    if ((getFilterGroup() == null) != (that.getFilterGroup() == null)) {
      return false;
    }
    if (getFilterTitle() != null ? !getFilterTitle().equals(that.getFilterTitle()) : that.getFilterTitle() != null) {
      return false;
    }
    if(isSearchable != that.isSearchable)
      return false;
    if(getSelectedElementsCount() != that.getSelectedElementsCount())
      return false;
    // The listener is also compared by presence only, which matches hashCode below.
    return (getFilterListener() == null) == (that.getFilterListener() == null);
  }

  protected @Override
  FiltersModelHolder createNewHolder(ViewParent viewParent) {
    return new FiltersModelHolder();
  }

  @Override
  public FilterGroupModel setFilterGroup(BPFiltersGroup filtersGroup) {
    // onMutation runs before the value changes, so a model that is already added is reported
    // instead of being changed silently.
    onMutation();
    super.updateFilterGroup(filtersGroup);
    return this;
  }

  public @Override

  int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getFilterGroup() != null ? 1 : 0);
    result = 31 * result + (getFilterTitle() != null ? getFilterTitle().hashCode() : 0);
    result = 31 * result + (isSearchable ? 1 : 0);
    result = 31 * result + getSelectedElementsCount();
    result = 31 * result + (getFilterListener() != null ? 1 : 0);
    return result;
  }

  public void checkNotChangedDuringBind(FiltersModelHolder holder, int i) {
    // Throws when the model's current state no longer matches what was recorded when it was added.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

  public void checkNotChangedBeforeBind(EpoxyViewHolder holder, FiltersModelHolder model, int i) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  @Override
  public FilterGroupModel id(long id) {

    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records this model's state so the pre-bind and post-bind checks can later detect changes.
    addWithDebugValidation(controller);
  }

  @Override
  public FilterGroupModel setFilterTitle(CharSequence filterTitle) {
    super.id(filterTitle);
    return this;
  }

  @Override
  public FilterGroupModel setSearchable(boolean isSearchable) {
    onMutation();
    this.isSearchable = isSearchable;
    return this;
  }


  @Override
  public FilterGroupModel setSelectedElementsCount(int selectedElementsCount_Int) {
    onMutation();
    super.updateSelectedElementsCount(selectedElementsCount_Int);
    return this;
  }

  @Override
  public FilterGroupModel setFilterListener(Function1 filterListener) {
    onMutation();
    super.updateFilterListener(filterListener);
    return this;
  }

  public void unbindHolder(FiltersModelHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.inc_filter_options;
  }

  @Override
  public String toString() {
    return "FiltersModel_{" +
            "filterGroup=" + getFilterGroup() +
            ", filterDisplayNameRes=" + getFilterTitle() +
            ", isSearchable=" + isSearchable +
            ", selectedElementsCount=" + getSelectedElementsCount() +
            "}" + super.toString();
  }

  public @Override

  void handlePostBind(FiltersModelHolder object, int i) {
    checkNotChangedDuringBind(object, i);
  }
}
