/*
 * Epoxy model for the save button, inflated from item_save_button and bound through a
 * SaveButtonHolder that it creates. setActivityType and clickListener call onMutation and then
 * store values through the SaveButtonModel base, with the activity type going in as the mode.
 * equals and hashCode use the mode and only whether a listener is set. The pre-bind and post-bind
 * hooks route to Epoxy's checks that the model did not change after it was added.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import app.activity2.ActivityItem;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SaveButtonEpoxyModel extends SaveButtonModel implements GeneratedModel, SaveButtonBuilder {

  @Override
  public void unbind(SaveButtonHolder object) {
    unbindHolder((SaveButtonHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (SaveButtonHolder) object, position);
  }

  public void unbindHolder(SaveButtonHolder holder) {
    super.unbind(holder);
  }

  @Override
  public SaveButtonEpoxyModel setActivityType(ActivityItem.ActivityType activityType) {
    onMutation();
    // The activity type is kept as the base's mode, and getMode reads it back for equals, hashCode
    // and toString.
    super.setMode(activityType);
    return this;
  }

  @Override
  public SaveButtonEpoxyModel clickListener(View.OnClickListener clickListener) {
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  @Override
  protected SaveButtonHolder createNewHolder(ViewParent parent) {
    return new SaveButtonHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SaveButtonEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SaveButtonEpoxyModel that = (SaveButtonEpoxyModel) o;
    // Null-safe comparison, so two models with no mode are equal on this field.
    if ((getMode() != null) ? !getMode().equals(that.getMode()) : that.getMode() != null) {
      return false;
    }
    // Listener presence is compared, not identity, so swapping one listener for another keeps the
    // models equal.
    return (getClickListener() == null) == (that.getClickListener() == null);
  }

  public void validateDuringBind(SaveButtonHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void validateAfterAddBind(EpoxyViewHolder viewHolder, SaveButtonHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SaveButtonEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Worked example with a base hash of 0, a mode hash of m and a listener set: 28629151 * 0 + m
    // = m, then 31 * m + 1.
    result = 28629151 * result + ((getMode() != null) ? getMode().hashCode() : 0);
    result = 31 * result + ((getClickListener() != null) ? 1 : 0);
    return result;
  }

  @Override
  public SaveButtonEpoxyModel setIds(Number... id) {
    // The numbers are combined by Epoxy into one id, so the same sequence always yields the same
    // id.
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_save_button;
  }

  @Override
  public String toString() {
    return "SaveButtonModel_{"
            + "activityType=" + getMode()
            + ", clickListener=" + getClickListener()
            + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((SaveButtonHolder) object, position);
  }
}
