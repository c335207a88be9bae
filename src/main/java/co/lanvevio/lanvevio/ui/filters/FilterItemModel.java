/*
 * Epoxy model for a selectable filter row, laid out with item_filter_item. Its setters call
 * onMutation before writing, so Epoxy can detect changes made after the model was added to a
 * controller. handlePreBind and handlePostBind check that state did not change between add and
 * bind, or during bind. equals and hashCode compare text, filter and selected flag, but only
 * whether a click listener is present. Diffing therefore treats a new listener instance as no
 * change.
 */
package co.lanvevio.lanvevio.ui.filters;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class FilterItemModel extends SelectableFilterModel
    implements GeneratedModel,FilterItemModelBuilder {
  /**
   * Routes unbinding through unbindHolder, which calls the superclass unbind.
   */
  @Override public void unbind(ElementHolder holder) {
    unbindHolder(holder);
  }

  @Override public void handlePreBind(EpoxyViewHolder viewHolder,
      Object holder, int index) {
    // Runs before binding and fails if the model changed after being added.
    validateAddedState(viewHolder, (ElementHolder) holder, index);
  }

  public void unbindHolder(ElementHolder holder) {
    super.unbind(holder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FilterItemModel)) {
      return false;
    }
    // Fields of the superclass, such as id and layout, must match before this model's own fields
    // are compared.
    if (!super.equals(o)) {
      return false;
    }
    FilterItemModel that = (FilterItemModel) o;
    if ((getText() != null ? !getText().equals(that.getText()) : that.getText() != null)) {
      return false;
    }
    if ((getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null)) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // Compares only whether a listener is present, not which one, so swapping listeners does not
    // count as a model change.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override protected ElementHolder createNewHolder(ViewParent parent) {
    return new ElementHolder();
  }

  public void validateBoundState(ElementHolder holder,
      int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void validateAddedState(EpoxyViewHolder viewHolder,
      ElementHolder holder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override public int hashCode() {
    int result = super.hashCode();
    // Example: with a base hash of 0, null text and filter, selected true and no listener, the
    // steps give 0, 0, 1, then 31. Larger values wrap in int arithmetic.
    result = 28629151 * result + (getText() != null ? getText().hashCode() : 0);
    result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override public FilterItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override public FilterItemModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override public FilterItemModel clickListener(View.OnClickListener clickListener) {
    // Called before the write so Epoxy can flag changes made after the model was added.
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  @Override public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Called after super.addTo, so the model is already attached when Epoxy records its state for
    // later validation.
    addWithDebugValidation(controller);
  }

  @Override public FilterItemModel text(String text) {
    onMutation();
    super.setText(text);
    return this;
  }

  @Override public FilterItemModel selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  @Override protected int getDefaultLayout() {
    return R.layout.item_filter_item;
  }

  @Override public String toString() {
    // Prints text, filter, selected flag and listener under the labels shown, followed by the base
    // model's string.
    return "ElementModel_{"
        + "name=" + getText()
        + ", engineType=" + getFilter()
        + ", selected=" + getSelected()
        + ", modelClickListener=" + getClickListener()
        + "}"
        + super.toString();
  }

  @Override public void handlePostBind(Object holder, int index) {
    // Runs after binding and fails if the bind call itself mutated the model.
    validateBoundState((ElementHolder) holder, index);
  }
}
