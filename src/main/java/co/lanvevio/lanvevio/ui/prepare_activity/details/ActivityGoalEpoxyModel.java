/*
 * Epoxy row that shows a goal text, using the item_activity_goal layout. goalText is the only
 * attribute: it is stored through setText, and it is the only value besides Epoxy's base state
 * that equals and hashCode compare. Binds are wrapped by the usual checks that the model was not
 * changed since it was added or during the bind.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ActivityGoalEpoxyModel extends GoalTextModel implements GeneratedModel, ActivityGoalModelBuilder {


  @Override
  public void unbind(GoalTextModel.GoalTextHolder object) {
    // Casts to GoalTextHolder and goes through bindModelFields, which calls the superclass
    // unbind.
    bindModelFields(object);
  }

  @Override
  public ActivityGoalEpoxyModel goalText(String goalText) {
    // Called before setText so that Epoxy's debug validation can catch edits after the model was
    // added.
    onMutation();
    super.setText(goalText);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      Object object, final int position) {
    // The holder is cast to GoalTextHolder and the position becomes the attributeNameId in any
    // error message.
    throwIfChangedBeforeBind(previouslyBoundModel, (GoalTextModel.GoalTextHolder) object, position);
  }

  public void throwIfChangedDuringBind(GoalTextHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", attributeNameId);
  }

  @Override
  public void handlePostBind(Object object, final int position) {
    // Runs after binding, so a change made inside bind is reported here.
    throwIfChangedDuringBind((GoalTextModel.GoalTextHolder) object, position);
  }

  public void throwIfChangedBeforeBind(EpoxyViewHolder previouslyBoundModel,
      GoalTextModel.GoalTextHolder object, final int attributeNameId) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", attributeNameId);
  }

  @Override
  public ActivityGoalEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActivityGoalEpoxyModel ids(Number... ids) {
    // All the numbers together make up the model's id.
    super.id(ids);
    return this;
  }

  @Override
  public String toString() {
    return "ActivityGoalModel_{"
        + "goalText=" + getText()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ActivityGoalEpoxyModel)) return false;
    // Base equality is checked first, then the text, null-safely; two null texts are equal.
    if (!super.equals(o)) return false;
    ActivityGoalEpoxyModel that = (ActivityGoalEpoxyModel) o;
    if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 == 31^5
    int result = super.hashCode() * 28629151 + (getText() != null ? getText().hashCode() : 0);
    // For example, with super hash 1 and a null text, the result is 1*28629151 + 0 = 28629151.
    return result;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_goal;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Debug validation runs only after the model has been added to the controller.
    addWithDebugValidation(controller);
  }

  /**
   * Called from unbind with the holder already cast to GoalTextHolder.
   */
  public void bindModelFields(GoalTextHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected GoalTextHolder createNewHolder(ViewParent parent) {
    // The parent is not used; each call returns a new holder.
    return new GoalTextHolder();
  }
}
