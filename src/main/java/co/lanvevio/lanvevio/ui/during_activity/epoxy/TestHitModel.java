/*
 * List model for one reaction result row, holding a Reaction, a pod colour style, a FitnessTest, a
 * hit index, a personal best, a last time and three flags in AbstractResultModel. Each builder
 * method calls onMutation, then either forwards to a parent setter or writes an inherited field
 * under a different name. For example, test goes to setTimeUnit, hitIndex to setDisplayMode,
 * isFirst to isLast, isGuestPlayer to isUnknown and isShowColor to hasPodColor. equals and
 * hashCode cover all nine values, so any change rebinds the ReactionResultHolder. unbind clears
 * the holder through clearTimes.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import avatar.AvatarStrokeStyle;
import app.activity2.FitnessTest;
import app.workout.engine.Reaction;

public class TestHitModel extends AbstractResultModel<ReactionResultHolder>
  implements GeneratedModel<ReactionResultHolder>, TestHitModelBuilder {

  @Override
  public void clearTimes(ReactionResultHolder holder) {
    super.clearTimes(holder);
  }

  @Override
  protected ReactionResultHolder createNewHolder(ViewParent parent) {
    return new ReactionResultHolder();
  }

  @Override
  public TestHitModel test(FitnessTest test) {
    onMutation();
    // The FitnessTest is stored through setTimeUnit and compared with equals, null-safely.
    super.setTimeUnit(test);
    return this;
  }

  @Override
  public TestHitModel podColor(AvatarStrokeStyle podColorInfo) {
    onMutation();
    super.setPodColorInfo(podColorInfo);
    return this;
  }

  @Override
  public TestHitModel lastTimeValue(Integer lastTime) {
    onMutation();
    super.setLastTime(lastTime);
    return this;
  }

  @Override
  public TestHitModel isFirst(boolean first) {
    onMutation();
    // isFirst writes the inherited isLast field, which equals and hashCode compare.
    isLast = first;
    return this;
  }

  @Override
  public TestHitModel isGuestPlayer(boolean guest) {
    onMutation();
    isUnknown = guest;
    return this;
  }

  @Override
  public TestHitModel reaction(Reaction reaction) {
    onMutation();
    super.setResult(reaction);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558889;
  }

  @Override
  public TestHitModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TestHitModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TestHitModel isShowColor(boolean showColor) {
    onMutation();
    // isShowColor writes hasPodColor directly.
    hasPodColor = showColor;
    return this;
  }

  @Override
  public TestHitModel hitIndex(int hitIndex) {
    onMutation();
    // hitIndex is stored as displayMode and compared as a plain int.
    super.setDisplayMode(hitIndex);
    return this;
  }

  @Override
  public TestHitModel personalBestValue(Long personalBest) {
    onMutation();
    super.setPersonalBest(personalBest);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TestHitModel)) return false;
    if (!super.equals(o)) return false;

    TestHitModel that = (TestHitModel) o;

    // Object fields are compared with equals and null-safely: two nulls match, while a null and a
    // value do not.
    if (getResult() != null ? !getResult().equals(that.getResult()) : that.getResult() != null)
      return false;
    if (getPodColorInfo() != null ? !getPodColorInfo().equals(that.getPodColorInfo()) : that.getPodColorInfo() != null)
      return false;
    if (hasPodColor != that.hasPodColor) return false;
    if (getTimeUnit() != null ? !getTimeUnit().equals(that.getTimeUnit()) : that.getTimeUnit() != null)
      return false;
    if (getDisplayMode() != that.getDisplayMode()) return false;
    // The boxed personal best is compared with equals, not ==, so two distinct Long objects
    // holding the same value still match.
    if (getPersonalBest() != null ? !getPersonalBest().equals(that.getPersonalBest()) : that.getPersonalBest() != null)
      return false;
    if (getLastTime() != null ? !getLastTime().equals(that.getLastTime()) : that.getLastTime() != null)
      return false;
    if (isLast != that.isLast) return false;
    return isUnknown == that.isUnknown;

  }

  @Override
  public int hashCode() {
    // Starts from the parent hash; a null Reaction contributes 0.
    int result = super.hashCode() * 28629151 + (getResult() != null ? getResult().hashCode() : 0);
    result = 31 * result + (getPodColorInfo() != null ? getPodColorInfo().hashCode() : 0);
    result = 31 * result + (hasPodColor ? 1 : 0);
    result = 31 * result + (getTimeUnit() != null ? getTimeUnit().hashCode() : 0);
    // displayMode is added as is. A hitIndex of 4 adds 4 after the running result is multiplied by
    // 31.
    result = 31 * result + getDisplayMode();
    result = 31 * result + (getPersonalBest() != null ? getPersonalBest().hashCode() : 0);
    result = 31 * result + (getLastTime() != null ? getLastTime().hashCode() : 0);
    result = 31 * result + (isLast ? 1 : 0);
    result = 31 * result + (isUnknown ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TestHitModel_{" +
      "reaction=" + getResult() +
      ", podColor=" + getPodColorInfo() +
      ", isShowColor=" + hasPodColor +
      ", test=" + getTimeUnit() +
      ", hitIndex=" + getDisplayMode() +
      ", lastTimeValue=" + getPersonalBest() +
      ", personalBestValue=" + getLastTime() +
      ", isFirst=" + isLast +
      ", isGuestPlayer=" + isUnknown +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the add-time hash for the bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                ReactionResultHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          ReactionResultHolder previouslyBoundModel, int position) {
    // Throws if the hash changed between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ReactionResultHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  public void throwModelChangedDuringBind(ReactionResultHolder object, int position) {
    // Throws if binding changed the hash.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(ReactionResultHolder object) {
    // Clears the recycled holder's times through the parent's clearTimes.
    clearTimes(object);
  }
}
