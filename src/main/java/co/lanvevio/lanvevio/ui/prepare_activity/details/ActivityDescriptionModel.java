/*
 * Epoxy model for an expandable description, built on ExpandableDescriptionModel and shown with
 * the item_activity_description layout. A controller sets the text (as a String or any
 * CharSequence), the isHtml and isTest flags and an ActivityItem through chained setters, then
 * addTo registers it. Epoxy calls handlePreBind and handlePostBind around binding to check that
 * the model was not changed after being added. equals and hashCode read the description,
 * isExpandable, isHtml and only whether an activity is set.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import app.activity2.ActivityItem;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

// @formatter:off
public class ActivityDescriptionModel extends ExpandableDescriptionModel implements
    GeneratedModel, co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityDescriptionModelBuilder {

  @Override
  public ActivityDescriptionModel isHtml(boolean isHtml) {
    // Every setter calls onMutation() before writing, so each change goes through the same step first.
    onMutation();
    this.isHtml = isHtml;

    return this;
  }

  @Override
  public ActivityDescriptionModel activity(ActivityItem activity) {
    onMutation();
    // The activity is kept through setAppConfig. equals and hashCode look only at whether it is
    // null, so two models with different non-null activities compare equal.
    super.setAppConfig(activity);

    return this;
  }

  @Override
  public void unbind(ExpandableDescriptionModel.DescriptionHolder object) {
    // Unbinding runs bindHolder, which in turn calls ExpandableDescriptionModel.unbind.
    bindHolder(object);
  }

  @Override
  public ActivityDescriptionModel text(String text) {
    onMutation();
    super.setDescription(text);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int relativePosition) {
    failIfChangedBeforeBind(holder, (ExpandableDescriptionModel.DescriptionHolder) object, relativePosition);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ActivityDescriptionModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ActivityDescriptionModel that = (ActivityDescriptionModel) o;
    if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
      return false;
    }
    if (isExpandable != that.isExpandable) {
      return false;
    }
    if (isHtml != that.isHtml) {
      return false;
    }
    // True only if both activities are null or both are non-null; their contents are not compared.
    return (getAppConfig() == null) == (that.getAppConfig() == null);
  }

  @Override
  protected ExpandableDescriptionModel.DescriptionHolder createNewHolder(ViewParent parent) {
    return new ExpandableDescriptionModel.DescriptionHolder();
  }

  public void failIfChangedDuringBind(ExpandableDescriptionModel.DescriptionHolder holder,
      int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", relativePosition);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 28629151 + (getDescription() != null ? getDescription().hashCode() : 0);
    // Each flag adds 1 or 0 after the running result is multiplied by 31. For example, parent hash
    // 0, null text, isExpandable true, isHtml false and an activity set give ((0*31+1)*31+0)*31+1
    // = 962.
    result = 31 * result + (isExpandable ? 1 : 0);
    result = 31 * result + (isHtml ? 1 : 0);
    result = 31 * result + (getAppConfig() != null ? 1 : 0);
    return result;
  }

  public void failIfChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      ExpandableDescriptionModel.DescriptionHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", relativePosition);
  }

  @Override
  public ActivityDescriptionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActivityDescriptionModel textFromSequence(CharSequence sequence) {
    onMutation();
    // A null sequence stores null; any other value is flattened with toString, so the stored
    // description is a plain String.
    super.setDescription(sequence != null ? sequence.toString() : null);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public ActivityDescriptionModel isTest(boolean isTest) {
    onMutation();
    // isTest writes the isExpandable field, which toString prints under the name isTest.
    this.isExpandable = isTest;
    return this;
  }

  public void bindHolder(ExpandableDescriptionModel.DescriptionHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_description;
  }

  @Override
  public String toString() {
    return "ActivityDescriptionModel_{text=" + getDescription() + ", isTest=" + isExpandable + ", isHtml=" + isHtml
        + ", activity=" + getAppConfig() + "}" + super.toString();
  }

  @Override
  public void handlePostBind(Object object, int relativePosition) {
    failIfChangedDuringBind((ExpandableDescriptionModel.DescriptionHolder) object, relativePosition);
  }

}
// @formatter:on
