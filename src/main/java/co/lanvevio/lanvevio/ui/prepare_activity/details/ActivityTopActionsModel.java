/*
 * Epoxy model that carries four Function0 click callbacks and a set of flags for the
 * ActionButtonsModel holder, shown with the item_activity_top_actions layout. A controller sets
 * the flags and callbacks through chained setters, assigns an id with modelId or id, then addTo
 * registers it. Epoxy calls handlePreBind and handlePostBind around binding, and both check that
 * nothing changed since the model was added. equals and hashCode cover every flag and all four
 * callbacks, so a callback that does not equal the previous one makes the model differ from the
 * last build.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.details;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

// @formatter:off
public class ActivityTopActionsModel extends ActionButtonsModel implements
    GeneratedModel, co.lanvevio.lanvevio.ui.prepare_activity.details.ActivityTopActionsModelBuilder {

  @Override
  public ActivityTopActionsModel hasBenchmark(boolean hasBenchmark) {
    // Each setter calls onMutation() before assigning. Every field set here feeds equals and hashCode.
    onMutation();
    this.hasBenchmark = hasBenchmark;

    return this;
  }

  @Override
  public ActivityTopActionsModel isShareBlocked(boolean isShareBlocked) {
    onMutation();
    this.isShareBlocked = isShareBlocked;

    return this;
  }

  @Override
  public ActivityTopActionsModel isShareable(boolean isShareable) {
    onMutation();
    this.isShareable = isShareable;

    return this;
  }

  @Override
  public ActivityTopActionsModel isFavorite(Boolean isFavorite) {
    onMutation();
    // isFavorite is a nullable Boolean, so null is a third state that equals and hashCode keep
    // apart from false.
    this.isFavorite = isFavorite;

    return this;
  }

  @Override
  public ActivityTopActionsModel isForCollections(Boolean isForCollections) {
    onMutation();
    // Also nullable: null contributes 0 to the hash, while true and false contribute their Boolean
    // hash values.
    this.isForCollections = isForCollections;

    return this;
  }

  @Override
  public ActivityTopActionsModel isActivityBlocked(boolean isActivityBlocked) {
    onMutation();
    this.isActivityBlocked = isActivityBlocked;

    return this;
  }

  @Override
  public ActivityTopActionsModel isTest(boolean isTest) {
    onMutation();
    this.isTest = isTest;

    return this;
  }

  @Override
  public ActivityTopActionsModel modelId(long id) {
    // Sets the id without onMutation(), unlike the flag and callback setters; id(long) routes
    // here.
    super.id(id);
    return this;
  }

  @Override
  public ActivityTopActionsModel fourthAction(kotlin.jvm.functions.Function0 clickCallback) {
    onMutation();
    // Callbacks are stored through the parent's setters. equals compares them with the callback
    // object's own equals, so a fresh callback instance can make the model unequal to the previous
    // one.
    super.setFourthAction(clickCallback);
    return this;
  }

  @Override
  public void unbind(ActionButtonsModel.ActionButtonsHolder object) {
    // Unbinding passes through unbindHolder to ActionButtonsModel.unbind.
    unbindHolder(object);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object object, int relativePosition) {
    // Runs before binding, with the message for changes made after the model was added.
    failIfChangedBeforeBind(holder, (ActionButtonsModel.ActionButtonsHolder) object, relativePosition);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ActivityTopActionsModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ActivityTopActionsModel that = (ActivityTopActionsModel) o;
    if (isActivityBlocked != that.isActivityBlocked) {
      return false;
    }
    if (isTest != that.isTest) {
      return false;
    }
    if (isShareable != that.isShareable) {
      return false;
    }
    if (isShareBlocked != that.isShareBlocked) {
      return false;
    }
    if (displayFavorite != that.displayFavorite) {
      return false;
    }
    // A null isFavorite equals only null; otherwise Boolean.equals compares the values.
    if (isFavorite != null ? !isFavorite.equals(that.isFavorite) : that.isFavorite != null) {
      return false;
    }
    if (isForCollections != null ? !isForCollections.equals(that.isForCollections) : that.isForCollections != null) {
      return false;
    }
    if (hasBenchmark != that.hasBenchmark) {
      return false;
    }
    if (getFourthAction() != null ? !getFourthAction().equals(that.getFourthAction()) : that.getFourthAction() != null) {
      return false;
    }
    if (getThirdAction() != null ? !getThirdAction().equals(that.getThirdAction()) : that.getThirdAction() != null) {
      return false;
    }
    if (getFirstAction() != null ? !getFirstAction().equals(that.getFirstAction()) : that.getFirstAction() != null) {
      return false;
    }
    if (getSecondAction() != null ? !getSecondAction().equals(that.getSecondAction()) : that.getSecondAction() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Flags contribute 1 or 0, and nullable values their hashCode or 0, with the running result
    // multiplied by 31 at each step. For example, parent hash 0 with only isActivityBlocked true
    // gives 1 after this line, 31 after the next, and another factor of 31 for each later field.
    int result = super.hashCode() * 28629151 + (isActivityBlocked ? 1 : 0);
    result = 31 * result + (isTest ? 1 : 0);
    result = 31 * result + (isShareable ? 1 : 0);
    result = 31 * result + (isShareBlocked ? 1 : 0);
    result = 31 * result + (displayFavorite ? 1 : 0);
    result = 31 * result + (isFavorite != null ? isFavorite.hashCode() : 0);
    result = 31 * result + (isForCollections != null ? isForCollections.hashCode() : 0);
    result = 31 * result + (hasBenchmark ? 1 : 0);
    result = 31 * result + (getFourthAction() != null ? getFourthAction().hashCode() : 0);
    result = 31 * result + (getThirdAction() != null ? getThirdAction().hashCode() : 0);
    result = 31 * result + (getFirstAction() != null ? getFirstAction().hashCode() : 0);
    result = 31 * result + (getSecondAction() != null ? getSecondAction().hashCode() : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public void unbindHolder(ActionButtonsModel.ActionButtonsHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_activity_top_actions;
  }

  @Override
  public ActivityTopActionsModel firstAction(kotlin.jvm.functions.Function0 clickCallback) {
    onMutation();
    super.setFirstAction(clickCallback);
    return this;
  }

  @Override
  public String toString() {
    // The four callbacks are not printed; the flags are followed by the parent's toString.
    return "ActivityTopActionsModel_{isActivityBlocked=" + isActivityBlocked + ", isTest=" + isTest
        + ", isShareable=" + isShareable + ", isShareBlocked=" + isShareBlocked
        + ", displayFavorite=" + displayFavorite + ", isFavorite=" + isFavorite
        + ", isForCollections=" + isForCollections + ", hasBenchmark=" + hasBenchmark + "}"
        + super.toString();
  }

  @Override
  public ActivityTopActionsModel secondAction(kotlin.jvm.functions.Function0 clickCallback) {
    onMutation();
    super.setSecondAction(clickCallback);
    return this;
  }

  @Override
  protected ActionButtonsModel.ActionButtonsHolder createNewHolder(ViewParent parent) {
    return new ActionButtonsModel.ActionButtonsHolder();
  }

  @Override
  public ActivityTopActionsModel displayFavorite(boolean displayFavorite) {
    onMutation();
    // displayFavorite is a flag separate from isFavorite, and both take part in equals and
    // hashCode.
    this.displayFavorite = displayFavorite;
    return this;
  }

  @Override
  public ActivityTopActionsModel thirdAction(kotlin.jvm.functions.Function0 clickCallback) {
    onMutation();
    super.setThirdAction(clickCallback);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    // Returns the model from modelId, so both id paths store the id the same way; the declared
    // return type is the plain EpoxyModel.
    return modelId(id);
  }

  public void failIfChangedDuringBind(ActionButtonsModel.ActionButtonsHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", relativePosition);
  }

  @Override
  public void handlePostBind(Object object, int relativePosition) {
    // Runs after binding and passes the during-bind message to the parent's check.
    failIfChangedDuringBind((ActionButtonsModel.ActionButtonsHolder) object, relativePosition);
  }

  public void failIfChangedBeforeBind(EpoxyViewHolder epoxyHolder,
      ActionButtonsModel.ActionButtonsHolder holder, int relativePosition) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", relativePosition);
  }
}
// @formatter:on
