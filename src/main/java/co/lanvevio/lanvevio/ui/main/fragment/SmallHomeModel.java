package co.lanvevio.lanvevio.ui.main.fragment;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for a small activity card. Setters record the mutation before writing.
 */
public class SmallHomeModel
    extends ActivityInfoCardModel
    implements GeneratedModel<ActivityInfoCardModel.ActivityInfoCardHolder>, SmallHomeModelBuilder {

  public void handlePostBind(ActivityInfoCardModel.ActivityInfoCardHolder holder, int position) {
    // Fails when a setter ran during the bind call.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void handlePreBind(EpoxyViewHolder viewHolder, ActivityInfoCardModel.ActivityInfoCardHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public SmallHomeModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SmallHomeModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SmallHomeModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SmallHomeModel isFromGroup(boolean isFromGroup) {
    onMutation();
    // isFromGroup is written directly as a field, after onMutation.
    this.isFromGroup = isFromGroup;
    return this;
  }

  public void unbind(ActivityInfoCardModel.ActivityInfoCardHolder holder) {
    super.unbind(holder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SmallHomeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SmallHomeModel that = (SmallHomeModel) o;
    if (isFromGroup != that.isFromGroup) {
      return false;
    }
    if (getActivityGuid() != null ? !getActivityGuid().equals(that.getActivityGuid()) : that.getActivityGuid() != null) {
      return false;
    }
    // activityCallback counts only by presence. Other fields, including inherited ones, compare by
    // value.
    if ((getActivityCallback() == null) != (that.getActivityCallback() == null)) {
      return false;
    }
    if (isSkeleton != that.isSkeleton) {
      return false;
    }
    if (isFirst != that.isFirst) {
      return false;
    }
    if (isLast != that.isLast) {
      return false;
    }
    if (getBpActivity() != null ? !getBpActivity().equals(that.getBpActivity()) : that.getBpActivity() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Kept consistent with equals. Callback presence and booleans contribute 1 or 0.
    return ((((((super.hashCode() * 28629151 + (isFromGroup ? 1 : 0)) * 31
        + (getActivityGuid() != null ? getActivityGuid().hashCode() : 0)) * 31
        + (getActivityCallback() != null ? 1 : 0)) * 31 + (isSkeleton ? 1 : 0)) * 31 + (isFirst ? 1 : 0)) * 31
        + (isLast ? 1 : 0)) * 31 + (getBpActivity() != null ? getBpActivity().hashCode() : 0);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The debug snapshot must be taken after the model is in the controller.
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558879;
  }

  @Override
  public String toString() {
    return "SmallHomeModel_{isFromGroup=" + isFromGroup + ", activityGuid=" + getActivityGuid() + ", isSkeleton="
        + isSkeleton + ", isFirst=" + isFirst + ", isLast=" + isLast + ", bpActivity=" + getBpActivity() + "}"
        + super.toString();
  }

  @Override
  public SmallHomeModel activityGuid(String activityGuid) {
    onMutation();
    super.setActivityGuid(activityGuid);
    return this;
  }

  @Override
  public SmallHomeModel activityCallback(Qc.p_2 activityCallback) {
    onMutation();
    super.setActivityCallback(activityCallback);
    return this;
  }

  @Override
  protected ActivityInfoCardModel.ActivityInfoCardHolder createNewHolder(ViewParent parent) {
    return new ActivityInfoCardModel.ActivityInfoCardHolder();
  }

}
