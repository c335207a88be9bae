/*
 * Epoxy row model for one filter group, using the item_save_filters layout. Each builder setter
 * calls onMutation and stores its value through a FilterGroupModel setter: filter group, selected
 * ids, position and listener. Before and after each bind, Epoxy's validation checks that the model
 * was not changed since it was added. equals and hashCode over those four values decide whether
 * Epoxy treats a new model as changed.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.create.save.save_filters;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

import java.util.List;

import app.activity.save.EditorCallbacks;

public class SaveFiltersEpoxyModel extends FilterGroupModel implements GeneratedModel, SaveFiltersModelBuilder {


  @Override
  public void unbind(FilterGroupModel.FilterGroupHolder object) {
    // Goes through unbindHolder to FilterGroupModel's own unbind.
    unbindHolder(object);
  }

  @Override
  public SaveFiltersEpoxyModel filter(BPFiltersGroup filter) {
    // onMutation runs before the value changes so Epoxy's debug validation can flag edits to a
    // model that was already added.
    onMutation();
    super.setFilterGroup(filter);
    return this;
  }


  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      Object object, final int position) {
    // The adapter position is forwarded as the attributeNameId used in the validation message.
    throwIfChangedBeforeBind(previouslyBoundModel, (FilterGroupModel.FilterGroupHolder) object, position);
  }

  public void throwIfChangedDuringBind(FilterGroupHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", attributeNameId);
  }

  @Override
  public void handlePostBind(Object object, final int position) {
    throwIfChangedDuringBind((FilterGroupModel.FilterGroupHolder) object, position);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder previouslyBoundModel,
      FilterGroupModel.FilterGroupHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", attributeNameId);
  }

  @Override
  public SaveFiltersEpoxyModel id(long id) {
    // Narrows the return type so chained calls keep this model's setters.
    super.id(id);
    return this;
  }

  @Override
  public SaveFiltersEpoxyModel ids(Number... ids) {
    // All the numbers together are handed to Epoxy's multi-part id.
    super.id(ids);
    return this;
  }

  @Override
  public SaveFiltersEpoxyModel selectedCount(int position) {
    onMutation();
    // The count is stored as the position and read back by getPosition. For example,
    // selectedCount(4) makes getPosition() return 4.
    super.setPosition(position);
    return this;
  }

  @Override
  public SaveFiltersEpoxyModel selectedElements(List selectedElements) {
    onMutation();
    // A raw List is stored; equals compares it with List.equals, so a list with the same elements
    // in the same order counts as unchanged.
    super.setSelectedIds(selectedElements);
    return this;
  }

  @Override
  public SaveFiltersEpoxyModel listener(EditorCallbacks listener) {
    onMutation();
    // The listener takes part in equals, so passing a new listener object that does not override
    // equals makes the model differ.
    super.setListener(listener);
    return this;
  }

  @Override
  public String toString() {
    return "SaveActivityFiltersEpoxyModel_{"
        + "filter=" + getFilterGroup()
        + ", selectedElements=" + getSelectedIds()
        + ", selectedCount=" + getPosition()
        + ", listener=" + getListener()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SaveFiltersEpoxyModel)) return false;
    // Epoxy's base equality is checked first; the four values are then compared null-safely, and
    // two nulls count as equal.
    if (!super.equals(o)) return false;
    SaveFiltersEpoxyModel that = (SaveFiltersEpoxyModel) o;
    if (getFilterGroup() != null ? !getFilterGroup().equals(that.getFilterGroup()) : that.getFilterGroup() != null) return false;
    if (getSelectedIds() != null ? !getSelectedIds().equals(that.getSelectedIds()) : that.getSelectedIds() != null) return false;
    if (getPosition() != that.getPosition()) return false;
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (getFilterGroup() != null ? getFilterGroup().hashCode() : 0);
    // Worked example: with super hash 0, null filter, null ids, position 3 and null listener, the
    // result goes 0, then 0, then 31*0+3 = 3, then 31*3+0 = 93.
    result = 31 * result + (getSelectedIds() != null ? getSelectedIds().hashCode() : 0);
    result = 31 * result + getPosition();
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    return result;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_save_filters;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model is added first, and the debug validation then runs on it.
    addWithDebugValidation(controller);
  }

  public void unbindHolder(FilterGroupModel.FilterGroupHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected FilterGroupHolder createNewHolder(ViewParent parent) {
    // The parent is not used; every row gets a new FilterGroupHolder.
    return new FilterGroupHolder();
  }
}
