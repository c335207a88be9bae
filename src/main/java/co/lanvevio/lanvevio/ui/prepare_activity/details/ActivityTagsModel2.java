/*
 * Epoxy model for activity tags, built on ActivityTagsModel and shown with the item_activity_tags
 * layout. A controller sets the tag list and the transparent flag (through isTest) with chained
 * setters, then addTo registers it. Epoxy calls handlePreBind and handlePostBind around binding,
 * and both check that the model was not changed after it was added. equals and hashCode combine
 * the parent's values with the tags and transparent.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Holds activity tags
 */
public class ActivityTagsModel2 extends ActivityTagsModel implements
    GeneratedModel {
  @Override
  public void unbind(ActivityTagsModel.ActivityTagsHolder object) {
    // Unbinding goes through unbindHolder, which calls ActivityTagsModel.unbind.
    unbindHolder(object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int relativePosition) {
    failIfChangedBeforeBind(holder, (ActivityTagsModel.ActivityTagsHolder) object, relativePosition);
  }

  public void unbindHolder(ActivityTagsModel.ActivityTagsHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected ActivityTagsModel.ActivityTagsHolder createNewHolder(ViewParent parent) {
    return new ActivityTagsModel.ActivityTagsHolder();
  }

  public void failIfChangedDuringBind(ActivityTagsModel.ActivityTagsHolder holder,
      int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", relativePosition);
  }

  public void failIfChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      ActivityTagsModel.ActivityTagsHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", relativePosition);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ActivityTagsModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ActivityTagsModel2 that = (ActivityTagsModel2) o;
    // Null tags equal only null tags; otherwise List.equals decides.
    if (getTags() != null ? !getTags().equals(that.getTags()) : that.getTags() != null) {
      return false;
    }
    return transparent == that.transparent;
  }

  @Override
  public ActivityTagsModel2 id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Several numbers become one model id through the parent's id(Number...). Unlike the content
   * setters, this does not call onMutation().
   */
  public ActivityTagsModel2 ids(Number... ids) {
    super.id(ids);
    return this;
  }

  public ActivityTagsModel2 isTest(boolean isTest) {
    // isTest writes into transparent, which equals, hashCode and toString read. Like every setter
    // here, it calls onMutation() before changing state.
    onMutation();
    transparent = isTest;
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 28629151;
    // The tag hash adds 0 when the list is null. For example, parent hash 2 and null tags give
    // 57258302, and transparent true then gives 31 * 57258302 + 1 = 1775007363.
    result = result + (getTags() != null ? getTags().hashCode() : 0);
    result = 31 * result + (transparent ? 1 : 0);
    return result;
  }

  public ActivityTagsModel2 tags(List tags) {
    onMutation();
    super.setTags(tags);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_tags;
  }

  @Override
  public String toString() {
    // Labels the transparent field as isTest, then appends the parent's toString.
    return "ActivityTagsModel_{" +
        "tags=" + getTags() +
        ", isTest=" + transparent +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int relativePosition) {
    failIfChangedDuringBind((ActivityTagsModel.ActivityTagsHolder) object, relativePosition);
  }
}
