/*
 * Epoxy model for a sub-filter toggle row, laid out with item_sub_filter. It holds a title, a
 * selected flag, an array of BPFiltersItem, the selected item and an item click listener. Setters
 * call onMutation first, and the pre-bind and post-bind hooks fail if state changed after adding
 * or during binding. The items array is compared and hashed by content through Arrays, and only
 * the presence of the listener counts toward equality.
 */
package co.lanvevio.lanvevio.ui.filters;

import co.lanvevio.lanvevio.R;
import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPFiltersItem;

public class SubFilterModel extends ToggleFilterModel
    implements GeneratedModel, SubFilterModelBuilder {

  @Override public void handlePreBind(EpoxyViewHolder viewHolder,
      Object holder, int index) {
    // Fails before binding if the model changed since it was added.
    validateAddedState(viewHolder, (ToggleFilterHolder) holder, index);
  }

  @Override public void unbind(ToggleFilterHolder holder) {
    unbindHolder(holder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SubFilterModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SubFilterModel that = (SubFilterModel) o;
    if ((getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)) {
      return false;
    }
    // selected is a field read directly, with no getter.
    if (selected != that.selected) {
      return false;
    }
    // Compares elements, not array identity: two distinct arrays holding equal items in the same
    // order match, and two null arrays also match.
    if (!Arrays.equals(getItems(), that.getItems())) {
      return false;
    }
    if ((getSelectedItem() != null ? !getSelectedItem().equals(that.getSelectedItem()) : that.getSelectedItem() != null)) {
      return false;
    }
    // Only whether a listener is present matters, not which listener it is.
    if ((getItemClickListener() == null) != (that.getItemClickListener() == null)) {
      return false;
    }
    return true;
  }

  public void unbindHolder(ToggleFilterHolder holder) {
    super.unbind(holder);
  }

  @Override public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (selected ? 1 : 0);
    // Arrays.hashCode follows the same element-wise rule as Arrays.equals above; for a null array
    // it contributes 0.
    result = 31 * result + Arrays.hashCode(getItems());
    result = 31 * result + (getSelectedItem() != null ? getSelectedItem().hashCode() : 0);
    // Example: with a base hash of 0, null title, selected false, a null items array, a null
    // selected item and a listener, the steps give 0, 0, 0, 0, then 1.
    result = 31 * result + (getItemClickListener() != null ? 1 : 0);
    return result;
  }

  @Override protected ToggleFilterHolder createNewHolder(ViewParent parent) {
    return new ToggleFilterHolder();
  }

  @Override public SubFilterModel items(BPFiltersItem[] items) {
    // Marks a mutation before replacing the array, so Epoxy can catch changes made after adding.
    onMutation();
    super.setItems(items);
    return this;
  }

  @Override public SubFilterModel itemClickListener(Function1 itemClickListener) {
    onMutation();
    super.setItemClickListener(itemClickListener);
    return this;
  }

  @Override public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records state after attaching, for the later bind checks.
    addWithDebugValidation(controller);
  }

  public void validateBoundState(ToggleFilterHolder holder,
      int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void validateAddedState(EpoxyViewHolder viewHolder,
      ToggleFilterHolder holder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override public SubFilterModel id(long id) {
    super.id(id);
    return this;
  }

  @Override public SubFilterModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override public SubFilterModel selected(boolean selected) {
    onMutation();
    // Writes the field directly rather than through a setter.
    this.selected = selected;
    return this;
  }

  @Override public SubFilterModel selectedItem(BPFiltersItem item) {
    onMutation();
    super.setSelectedItem(item);
    return this;
  }

  @Override protected int getDefaultLayout() {
    return R.layout.item_sub_filter;
  }

  @Override public SubFilterModel title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override public String toString() {
    // getItems() is an array, so the string shows its type and identity hash rather than its
    // elements.
    return "ToggleFilterModel_{"
        + "toggleTitle=" + getTitle()
        + ", isSubFilter=" + selected
        + ", elements=" + getItems()
        + ", selectedElements=" + getSelectedItem()
        + "}"
        + super.toString();
  }

  @Override public void handlePostBind(Object holder, int index) {
    // Fails if the bind call changed the model.
    validateBoundState((ToggleFilterHolder) holder, index);
  }
}
