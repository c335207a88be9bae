/*
 * Epoxy model that shows a tag list with the item_activity_accessories layout, built on
 * TagChipsModel and its TagChipsHolder. A controller fills it through the chained accessories and
 * id setters, then addTo registers it with the controller. Epoxy calls handlePreBind and
 * handlePostBind around each bind, and both check that the model has not changed since it was
 * added. equals and hashCode combine the parent's values with the tag list, so they decide whether
 * Epoxy treats two builds as the same content.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

// @formatter:off
public class ActivityAccessoriesModel extends TagChipsModel implements
    GeneratedModel, co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityAccessoriesModelBuilder {

  /**
   * Unbinding goes through unbindHolder, which forwards to TagChipsModel.unbind.
   */
  @Override
  public void unbind(TagChipsModel.TagChipsHolder object) {
    unbindHolder(object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int relativePosition) {
    failIfChangedBeforeBind(holder, (TagChipsModel.TagChipsHolder) object, relativePosition);
  }

  public void unbindHolder(TagChipsModel.TagChipsHolder holder) {
    super.unbind(holder);
  }

  @Override
  public ActivityAccessoriesModel accessories(List tags) {
    // The list is stored through the parent's setTags after onMutation(); null is accepted, and
    // equals and hashCode treat it as its own value.
    onMutation();
    super.setTags(tags);

    return this;
  }

  @Override
  protected TagChipsModel.TagChipsHolder createNewHolder(ViewParent parent) {
    return new TagChipsModel.TagChipsHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ActivityAccessoriesModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ActivityAccessoriesModel that = (ActivityAccessoriesModel) o;
    // Null tags match only null tags; otherwise List.equals compares the elements in order.
    if (getTags() != null ? !getTags().equals(that.getTags()) : that.getTags() != null) {
      return false;
    }
    return true;
  }

  public void failIfChangedDuringBind(TagChipsModel.TagChipsHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", relativePosition);
  }

  public void failIfChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      TagChipsModel.TagChipsHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", relativePosition);
  }

  @Override
  public ActivityAccessoriesModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    // Parent hash times 28629151 plus the tag list's hash, or 0 for null, with int overflow
    // wrapping; e.g. parent hash 1 and null tags give 28629151.
    return super.hashCode() * 28629151 + (getTags() != null ? getTags().hashCode() : 0);
  }

  @Override
  public ActivityAccessoriesModel ids(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_accessories;
  }

  @Override
  public String toString() {
    return "ActivityAccessoriesModel_{accessories=" + getTags() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int relativePosition) {
    failIfChangedDuringBind((TagChipsModel.TagChipsHolder) object, relativePosition);
  }

}
// @formatter:on
