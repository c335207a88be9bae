/*
 * Epoxy model for a clickable see-more row, laid out with item_see_more. Its setters call
 * onMutation before changing clickable or the click action, and the pre-bind and post-bind hooks
 * fail if the model changed after being added or during binding. Unlike the listener checks in the
 * other filter models, equals compares the click action by value.
 */
package co.lanvevio.lanvevio.ui.filters;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.jvm.functions.Function0;

public class SeeMoreModel extends ClickableModel
    implements GeneratedModel,
        SeeMoreModelBuilder {

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder,
      Object holder, int index) {
    // Checks before binding that nothing changed since the model was added.
    validateAddedState(viewHolder, (ClickableHolder) holder, index);
  }

  @Override
  public void unbind(ClickableHolder holder) {
    unbindHolder(holder);
  }

  public void unbindHolder(ClickableHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected ClickableHolder createNewHolder(ViewParent parent) {
    return new ClickableHolder();
  }

  public void validateBoundState(ClickableHolder holder,
      int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  public void validateAddedState(EpoxyViewHolder viewHolder,
      ClickableHolder holder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SeeMoreModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SeeMoreModel that = (SeeMoreModel) o;
    // clickable is a field read directly; it has no getter here.
    if (clickable != that.clickable) {
      return false;
    }
    // The action is compared with equals, so two distinct function objects count as different
    // unless their equals says otherwise.
    if ((getClickAction() != null ? !getClickAction().equals(that.getClickAction()) : that.getClickAction() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with a base hash of 0, clickable true and a null action, the steps give 1, then 31.
    result = 28629151 * result + (clickable ? 1 : 0);
    result = 31 * result + (getClickAction() != null ? getClickAction().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the clickable flag is printed, under the label shown; the click action is left out.
    return "SeeAllFiltersModel_{"
        + "shouldSeeAll=" + clickable
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state once it is attached to the controller, which the bind checks later
    // use.
    addWithDebugValidation(controller);
  }

  @Override
  public SeeMoreModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SeeMoreModel clickable(boolean clickable) {
    // Lets Epoxy reject changes to a model that is already added.
    onMutation();
    this.clickable = clickable;
    return this;
  }

  @Override
  public SeeMoreModel clickAction(Function0 clickAction) {
    onMutation();
    super.setClickAction(clickAction);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_see_more;
  }

  @Override
  public void handlePostBind(Object holder, int index) {
    // Fails if the model was mutated while it was being bound.
    validateBoundState((ClickableHolder) holder, index);
  }
}
