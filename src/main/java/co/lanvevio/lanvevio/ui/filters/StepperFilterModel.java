/*
 * Epoxy model for a stepper filter, laid out with item_stepper_filter. It holds a filter group, a
 * list of selected ids and a value-changed listener. Setters call onMutation before writing, and
 * Epoxy's pre-bind and post-bind checks catch changes made after adding or during binding. equals
 * and hashCode use the group and the list contents, but only the presence of the listener.
 */
package co.lanvevio.lanvevio.ui.filters;

import co.lanvevio.lanvevio.R;
import java.util.List;

import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPFiltersGroup;

public class StepperFilterModel extends StepperFilterModel2
    implements GeneratedModel, StepperFilterModelBuilder {

  @Override
  public void unbind(StepperHolder holder) {
    // Routes unbinding through unbindHolder to the superclass.
    unbindHolder(holder);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder,
      Object holder, int index) {
    validateAddedState(viewHolder, (StepperHolder) holder, index);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof StepperFilterModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    StepperFilterModel that = (StepperFilterModel) o;
    // Null-safe comparison of groups: two null groups count as equal.
    if ((getGroup() != null ? !getGroup().equals(that.getGroup()) : that.getGroup() != null)) {
      return false;
    }
    // List equality, so two separate lists with the same ids in the same order count as equal.
    if ((getSelectedIds() != null ? !getSelectedIds().equals(that.getSelectedIds()) : that.getSelectedIds() != null)) {
      return false;
    }
    // Only the presence of a listener is compared, so replacing one listener with another does not
    // change equality.
    if ((getValueChangedListener() == null) != (that.getValueChangedListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with a base hash of 0, a null group, an empty list (hash 1) and a listener, the
    // steps give 0, 1, then 32.
    result = 28629151 * result + (getGroup() != null ? getGroup().hashCode() : 0);
    result = 31 * result + (getSelectedIds() != null ? getSelectedIds().hashCode() : 0);
    result = 31 * result + (getValueChangedListener() != null ? 1 : 0);
    return result;
  }

  @Override
  protected StepperHolder createNewHolder(ViewParent parent) {
    return new StepperHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public void validateBoundState(StepperHolder holder,
      int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void validateAddedState(EpoxyViewHolder viewHolder,
      StepperHolder holder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  public void unbindHolder(StepperHolder holder) {
    super.unbind(holder);
  }

  @Override
  public String toString() {
    // Prints the group and the selected ids under the labels shown; the listener is omitted.
    return "StepperFilterModel_{"
        + "filterGroup=" + getGroup()
        + ", selectedElements=" + getSelectedIds()
        + "}"
        + super.toString();
  }

  @Override
  public StepperFilterModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StepperFilterModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public StepperFilterModel selectedIds(List selectedIds) {
    // Marks a mutation so Epoxy can catch edits made after the model is added.
    onMutation();
    super.setSelectedIds(selectedIds);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_stepper_filter;
  }

  @Override
  public StepperFilterModel valueChangedListener(Function1 valueChangedListener) {
    onMutation();
    super.setValueChangedListener(valueChangedListener);
    return this;
  }

  @Override
  public StepperFilterModel filterGroup(BPFiltersGroup group) {
    onMutation();
    super.setGroup(group);
    return this;
  }

  @Override
  public void handlePostBind(Object holder, int index) {
    // Fails if binding changed the model.
    validateBoundState((StepperHolder) holder, index);
  }
}
