/*
 * Epoxy card row for an activity's name, creator and counts, using the item_activity_name layout.
 * Most setters call onMutation and store through an ActivityCardModel setter. isTest writes the
 * inherited transparent field directly, and name becomes the model id. equals and hashCode cover
 * the name text, test flag, creator, plays, shares, likes and the click function, so a change to
 * any of them marks the row as changed for Epoxy diffing.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.lanvevio.blazepodnetwork.model.BPCreator;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

public class ActivityNameEpoxyModel extends ActivityCardModel implements GeneratedModel, ActivityNameModelBuilder {


  @Override
  public void unbind(ActivityCardModel.ActivityCardHolder object) {
    // Routes through unbindHolder to the card model's unbind.
    unbindHolder(object);
  }

  @Override
  public ActivityNameEpoxyModel creator(BPCreator creator) {
    onMutation();
    // onMutation runs before the creator changes so that Epoxy's debug validation can catch late
    // edits.
    super.setCreator(creator);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      Object object, final int position) {
    // The holder is cast to ActivityCardHolder, and the position is used as the attributeNameId in
    // errors.
    throwIfChangedBeforeBind(previouslyBoundModel, (ActivityCardModel.ActivityCardHolder) object, position);
  }

  public void throwIfChangedDuringBind(ActivityCardHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", attributeNameId);
  }

  @Override
  public void handlePostBind(Object object, final int position) {
    throwIfChangedDuringBind((ActivityCardModel.ActivityCardHolder) object, position);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder previouslyBoundModel,
      ActivityCardModel.ActivityCardHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", attributeNameId);
  }

  @Override
  public ActivityNameEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel name(CharSequence name) {
    // The name is passed to super.id, so it becomes the model id. Unlike the attribute setters,
    // this one does not call onMutation first.
    super.id(name);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel isTest(boolean isTest) {
    onMutation();
    // Writes the inherited transparent field directly instead of going through a setter; equals,
    // hashCode and toString read the same field.
    transparent = isTest;
    return this;
  }

  @Override
  public ActivityNameEpoxyModel likesCount(int likesCount) {
    onMutation();
    // The likes count is compared as an int, so equal counts leave the model unchanged.
    super.setLikes(likesCount);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel nameText(String nameText) {
    onMutation();
    super.setActivityName(nameText);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel playsCount(BigInteger playsCount) {
    onMutation();
    // BigInteger is compared with equals, so two separate instances of the same value count as
    // equal.
    super.setPlays(playsCount);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel shareCount(int shareCount) {
    onMutation();
    super.setShareCount(shareCount);
    return this;
  }

  @Override
  public ActivityNameEpoxyModel creatorData(Function0<kotlin.Unit> onClick) {
    onMutation();
    // The click function takes part in equals; a new function object that does not override equals
    // makes the model differ on each build.
    super.setActivity(onClick);
    return this;
  }

  @Override
  public String toString() {
    // The click function is left out of this text, although equals and hashCode both use it.
    return "ActivityNameModel_{"
        + "name=" + getActivityName()
        + ", isTest=" + transparent
        + ", creator=" + getCreator()
        + ", playsCount=" + getPlays()
        + ", shareCount=" + getShareCount()
        + ", likesCount=" + getLikes()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ActivityNameEpoxyModel)) return false;
    // Epoxy's base equality, which includes the id set by name, is checked before the seven
    // attribute comparisons.
    if (!super.equals(o)) return false;
    ActivityNameEpoxyModel that = (ActivityNameEpoxyModel) o;
    if (getActivityName() != null ? !getActivityName().equals(that.getActivityName()) : that.getActivityName() != null) return false;
    if (transparent != that.transparent) return false;
    if (getCreator() != null ? !getCreator().equals(that.getCreator()) : that.getCreator() != null) return false;
    if (getPlays() != null ? !getPlays().equals(that.getPlays()) : that.getPlays() != null) return false;
    if (getShareCount() != that.getShareCount()) return false;
    if (getLikes() != that.getLikes()) return false;
    if (getActivity() != null ? !getActivity().equals(that.getActivity()) : that.getActivity() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (getActivityName() != null ? getActivityName().hashCode() : 0);
    // Example with super hash 0, a null name and isTest true: the result goes 0, then 31*0+1 = 1,
    // and each later term multiplies by 31 before adding.
    result = 31 * result + (transparent ? 1 : 0);
    result = 31 * result + (getCreator() != null ? getCreator().hashCode() : 0);
    result = 31 * result + (getPlays() != null ? getPlays().hashCode() : 0);
    result = 31 * result + getShareCount();
    result = 31 * result + getLikes();
    result = 31 * result + (getActivity() != null ? getActivity().hashCode() : 0);
    return result;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_name;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model first, then runs the debug validation on it.
    addWithDebugValidation(controller);
  }

  public void unbindHolder(ActivityCardHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected ActivityCardHolder createNewHolder(ViewParent parent) {
    // The parent is not used; each row gets a new ActivityCardHolder.
    return new ActivityCardHolder();
  }
}
