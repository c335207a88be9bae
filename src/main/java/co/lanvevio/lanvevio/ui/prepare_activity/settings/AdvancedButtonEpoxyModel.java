/*
 * Epoxy model for the advanced button, inflated from item_advanced_button and bound through an
 * AdvancedHolder that it creates itself. Its builder setters call onMutation and then write state
 * kept in the ActivitySettingsActionModel base: the activity type goes into the source, and the
 * blocked flag goes into showAdvanced. equals and hashCode cover that state so Epoxy's diffing can
 * skip unchanged rows, but the click listener counts only by whether it is null. The pre-bind and
 * post-bind hooks route to Epoxy's validateStateHasNotChangedSinceAdded.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import app.activity2.ActivityItem;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivityPublishStatus;

public class AdvancedButtonEpoxyModel extends ActivitySettingsActionModel implements GeneratedModel, AdvancedButtonBuilder {

  @Override
  public void unbind(AdvancedHolder object) {
    unbindHolder((co.lanvevio.lanvevio.ui.prepare_activity.settings.ActivitySettingsActionModel.AdvancedHolder) object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int position) {
    validateAfterAddBind(holder, (AdvancedHolder) object, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AdvancedButtonEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    // Casting to the base type is enough here, because only base getters and fields are read
    // below.
    ActivitySettingsActionModel that = (AdvancedButtonEpoxyModel) o;
    if ((getSource() != null) ? !getSource().equals(that.getSource()) : that.getSource() != null) {
      return false;
    }
    if ((getPublishStatus() != null) ? !getPublishStatus().equals(that.getPublishStatus()) : that.getPublishStatus() != null) {
      return false;
    }
    // Only nullness counts, so replacing one non-null listener with another does not by itself
    // make the models differ.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    if (showAdvanced != that.showAdvanced) {
      return false;
    }
    return true;
  }

  public void unbindHolder(AdvancedHolder holder) {
    super.unbind(holder);
  }

  @Override
  public AdvancedButtonEpoxyModel setActivityType(ActivityItem.ActivityType activityType) {
    onMutation();
    // The activity type is kept as the base's source, and getSource reads it back for equals,
    // hashCode and toString.
    super.setSource(activityType);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash folds in the same fields that equals checks, in the same order, so equal models
    // hash alike. The listener adds only 1 or 0, matching its nullness-only comparison.
    result = 28629151 * result + ((getSource() != null) ? getSource().hashCode() : 0);
    result = 31 * result + ((getPublishStatus() != null) ? getPublishStatus().hashCode() : 0);
    result = 31 * result + ((getClickListener() != null) ? 1 : 0);
    result = 31 * result + (showAdvanced ? 1 : 0);
    return result;
  }

  @Override
  protected AdvancedHolder createNewHolder(ViewParent parent) {
    return new AdvancedHolder();
  }

  @Override
  public AdvancedButtonEpoxyModel setClickListener(View.OnClickListener clickListener) {
    onMutation();
    super.clickListener = clickListener;
    return this;
  }

  public void validateDuringBind(AdvancedHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void validateAfterAddBind(EpoxyViewHolder viewHolder, AdvancedHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController listener) {
    super.addTo(listener);
    addWithDebugValidation(listener);
  }

  @Override
  public AdvancedButtonEpoxyModel setId(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AdvancedButtonEpoxyModel setActivityBlocked(boolean isActivityBlocked) {
    onMutation();
    // The blocked flag is stored in showAdvanced exactly as given, with no inversion.
    showAdvanced = isActivityBlocked;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_advanced_button;
  }

  @Override
  public AdvancedButtonEpoxyModel setPublishStatus(BPActivityPublishStatus publishStatus) {
    onMutation();
    super.publishStatus = publishStatus;
    return this;
  }

  @Override
  public String toString() {
    return "AdvancedButtonModel_{"
            + "activityType=" + getSource()
            + ", publishStatus=" + getPublishStatus()
            + ", clickListener=" + getClickListener()
            + ", isActivityBlocked=" + showAdvanced
            + "}" + super.toString();
  }

  /**
   * Epoxy's own id(long) is routed through setId, so both entry points set the same id and return
   * this model.
   */
  @Override
  public EpoxyModel id(long id) {
    return setId(id);
  }

  @Override
  public void handlePostBind(Object object, int position) {
    validateDuringBind((AdvancedHolder) object, position);
  }
}
