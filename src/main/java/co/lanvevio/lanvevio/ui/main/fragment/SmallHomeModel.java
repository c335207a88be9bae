/*
 * Epoxy model for a small activity info card, built on ActivityInfoCardModel and bound to
 * item_small_home. Setters store the activity id, a compact flag and an item callback, each
 * calling onMutation first, and return this type for chaining. equals and hashCode cover these
 * plus the parent's isBound, padding flags and activity. Epoxy therefore rebinds when any of them
 * differ, and its pre- and post-bind hooks catch changes made after addTo.
 */
package co.lanvevio.lanvevio.ui.main.fragment;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SmallHomeModel
    extends ActivityInfoCardModel
    implements GeneratedModel<ActivityInfoCardModel.ActivityInfoCardHolder>, SmallHomeModelBuilder {

  /**
   * Throws with this message if a setter changed the model while it was being bound.
   */
  public void handlePostBind(ActivityInfoCardModel.ActivityInfoCardHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Throws if the model changed between addTo and the start of binding.
   */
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

  /**
   * Passes the numbers to Epoxy's varargs id, which combines them into one id.
   */
  @Override
  public SmallHomeModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * The builder name isFromGroup maps onto the compact field; equals compares the value exactly,
   * and hashCode adds 1 or 0 for it.
   */
  @Override
  public SmallHomeModel isFromGroup(boolean compact) {
    onMutation();
    // compact is written directly as a field, after onMutation.
    this.compact = compact;
    return this;
  }

  /**
   * Passes straight to the parent's unbind with no extra cleanup.
   */
  public void unbind(ActivityInfoCardModel.ActivityInfoCardHolder holder) {
    super.unbind(holder);
  }

  /**
   * The item click listener is compared only by whether it is null; the activity id and activity
   * use equals, and the booleans must match exactly.
   */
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
    if (compact != that.compact) {
      return false;
    }
    if (getActivityId() != null ? !getActivityId().equals(that.getActivityId()) : that.getActivityId() != null) {
      return false;
    }
    if ((getItemClickListener() == null) != (that.getItemClickListener() == null)) {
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
    if (getActivity() != null ? !getActivity().equals(that.getActivity()) : that.getActivity() != null) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals, with booleans and the listener as 1 or 0. With super.hashCode() of 0 and only
   * compact true, the 1 is multiplied by 31 six more times, giving 887503681, which still fits in
   * an int.
   */
  @Override
  public int hashCode() {
    return ((((((super.hashCode() * 28629151 + (compact ? 1 : 0)) * 31
        + (getActivityId() != null ? getActivityId().hashCode() : 0)) * 31
        + (getItemClickListener() != null ? 1 : 0)) * 31 + (isBound ? 1 : 0)) * 31 + (hasTopPadding ? 1 : 0)) * 31
        + (hasBottomPadding ? 1 : 0)) * 31 + (getActivity() != null ? getActivity().hashCode() : 0);
  }

  /**
   * The model is added first, then registered for the debug checks run by the bind hooks.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Layout resource Epoxy inflates for this card when no other layout is set.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.item_small_home;
  }

  /**
   * Labels use builder names such as activityGuid for values read from parent fields and getters.
   */
  @Override
  public String toString() {
    return "SmallHomeModel_{compact=" + compact + ", activityGuid=" + getActivityId() + ", isBound="
        + isBound + ", hasTopPadding=" + hasTopPadding + ", hasBottomPadding=" + hasBottomPadding + ", bpActivity=" + getActivity() + "}"
        + super.toString();
  }

  /**
   * Stored as the parent's activity id and compared by value, so a null guid equals only another
   * null.
   */
  @Override
  public SmallHomeModel activityGuid(String activityGuid) {
    onMutation();
    super.setActivityId(activityGuid);
    return this;
  }

  /**
   * A raw Kotlin Function2 stored as the item click listener; only whether it is null matters for
   * equality.
   */
  @Override
  public SmallHomeModel activityCallback(kotlin.jvm.functions.Function2 activityCallback) {
    onMutation();
    super.setItemClickListener(activityCallback);
    return this;
  }

  /**
   * parent is not read; each call returns a fresh holder.
   */
  @Override
  protected ActivityInfoCardModel.ActivityInfoCardHolder createNewHolder(ViewParent parent) {
    return new ActivityInfoCardModel.ActivityInfoCardHolder();
  }

}
