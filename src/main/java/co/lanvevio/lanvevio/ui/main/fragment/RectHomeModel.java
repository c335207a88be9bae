/*
 * Epoxy model for the item_rect_home row, built on ActivityCoverEpoxyModel. Its builder setters
 * call onMutation, then store an activity id, a BPActivity, a click callback or one of three flags
 * in superclass state; setValues and setLabel only derive the Epoxy id. equals and hashCode cover
 * all of these fields, but the callback counts only as present or absent.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPActivity;

import kotlin.jvm.functions.Function2;

public class RectHomeModel extends ActivityCoverEpoxyModel implements GeneratedModel<ActivityCoverEpoxyModel.ActivityCoverHolder>, RectHomeModelBuilder {
  
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ActivityCoverEpoxyModel.ActivityCoverHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
  
  @Override
  protected ActivityCoverEpoxyModel.ActivityCoverHolder createNewHolder(ViewParent parent) {
    return new ActivityCoverHolder();
  }
  
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_rect_home;
  }
  
  @Override
  public RectHomeModel setActivityGuid(@Nullable String activityGuid) {
    this.onMutation();
    // onMutation runs first, so Epoxy can refuse the change once the model is in a controller. The
    // guid is then stored as the activity id.
    super.setActivityId(activityGuid);
    return RectHomeModel.this;
  }
  
  @Override
  public RectHomeModel setIsSkeleton(boolean isSkeleton) {
    this.onMutation();
    // The skeleton flag is kept in isBound.
    isBound = isSkeleton;
    return RectHomeModel.this;
  }
  
  @Override
  public RectHomeModel setBpActivity(@Nullable BPActivity bpActivity) {
    this.onMutation();
    super.setActivity(bpActivity);
    return RectHomeModel.this;
  }
  
  @Override
  public RectHomeModel setIsFirst(boolean isFirst) {
    this.onMutation();
    // isFirst is kept in hasTopPadding.
    hasTopPadding = isFirst;
    return RectHomeModel.this;
  }
  
  @Override
  public RectHomeModel setIsLast(boolean isLast) {
    this.onMutation();
    // isLast is kept in hasBottomPadding.
    hasBottomPadding = isLast;
    return RectHomeModel.this;
  }
  
  @Override
  public RectHomeModel setCallback(@Nullable Function2 callback) {
    this.onMutation();
    super.setItemClickListener(callback);
    return RectHomeModel.this;
  }
  
  @Override
  public void handlePostBind(final ActivityCoverEpoxyModel.ActivityCoverHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
  
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
  
  @Override
  public void unbind(ActivityCoverEpoxyModel.ActivityCoverHolder holder) {
    super.unbind(holder);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RectHomeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RectHomeModel that = (RectHomeModel) o;
    if (getActivityId() != null ? !getActivityId().equals(that.getActivityId()) : that.getActivityId() != null) {
      return false;
    }
    // Only presence is compared. Two different non-null callbacks count as equal, so replacing the
    // callback alone does not make the model differ.
    if ((getItemClickListener() == null) != (that.getItemClickListener() == null)){
      return false;
    }
    if (isBound != that.isBound) {
      return false;
    }
    if (hasTopPadding != that.hasTopPadding) {
      return false;
    }
    if (hasBottomPadding != that.hasBottomPadding) {
      return false;
    }
    return !(getActivity() != null ? !getActivity().equals(that.getActivity()) : that.getActivity() != null);
  }
  
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + (getActivityId() != null ? getActivityId().hashCode() : 0);
    // Contributes 1 or 0 for callback presence, matching equals.
    result = 31 * result + (getItemClickListener() != null ? 1 : 0);
    result = 31 * result + (isBound ? 1 : 0);
    result = 31 * result + (hasTopPadding ? 1 : 0);
    result = 31 * result + (hasBottomPadding ? 1 : 0);
    result = 31 * result + (getActivity() != null ? getActivity().hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "RectHomeModel_{" +
        "activityGuid=" + getActivityId() +
        ", isSkeleton=" + isBound +
        ", isFirst=" + hasTopPadding +
        ", isLast=" + hasBottomPadding +
        ", bpActivity=" + getActivity() +
        "}" + super.toString();
  }

  @Override
  public RectHomeModel id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public RectHomeModel setValues(Number... values) {
    // Sets the model id from the numbers through Epoxy's id overload; no other field is written
    // here.
    super.id(values);
    return this;
  }


  @Override
  public RectHomeModel setLabel(CharSequence label) {
    // Sets the model id from the text, so equal text gives equal ids.
    super.id(label);
    return this;
  }
}
