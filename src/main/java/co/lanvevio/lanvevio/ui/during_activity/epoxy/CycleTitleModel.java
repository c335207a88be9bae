/*
 * List model for one cycle's title row. It is built by chaining setters that store a cycle number,
 * a callback, a result type, a duration, two string lists and five boolean flags in
 * AbstractCycleColorsModel fields. Each setter calls onMutation before writing, so with debug
 * validation on, values can only change before the model is added to a controller. Epoxy uses
 * equals and hashCode to decide whether the row must rebind. With debug validation it also checks
 * that the hash before and after binding matches the value recorded when the model was added.
 * unbind hands the CycleHolder to clearCycle.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class CycleTitleModel extends AbstractCycleColorsModel<CycleHolder>
  implements GeneratedModel<CycleHolder> {

  @Override
  public void clearCycle(CycleHolder holder) {
    super.clearCycle(holder);
  }

  @Override
  protected CycleHolder createNewHolder(ViewParent parent) {
    return new CycleHolder();
  }

  public CycleTitleModel cycle(int cycleNumber) {
    onMutation();
    super.setCycleNumber(cycleNumber);
    return this;
  }

  public CycleTitleModel listener(CycleItemListener listener) {
    onMutation();
    super.setCallback(listener);
    return this;
  }

  public CycleTitleModel winType(CycleMode winType) {
    onMutation();
    super.setResultType(winType);
    return this;
  }

  public CycleTitleModel cycleDuration(long cycleDuration) {
    onMutation();
    super.setDuration(cycleDuration);
    return this;
  }

  /**
   * The winnerNames list is stored through setColors, so equals and hashCode read it back through
   * getColors; podColorList below goes through setResultNames.
   */
  public CycleTitleModel winnerNames(List<String> winnerNames) {
    onMutation();
    super.setColors(winnerNames);
    return this;
  }

  public CycleTitleModel podColorList(List<String> podColorList) {
    onMutation();
    super.setResultNames(podColorList);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558522;
  }

  @Override
  public CycleTitleModel id(long id) {
    super.id(id);
    return this;
  }

  public CycleTitleModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * The boolean setters write inherited fields directly under other names: isOpen to selected,
   * isTest to showIcon, isPersonalBest to isTop, isBestCycle to isSecond and isOnlyOne to
   * hideSelector.
   */
  public CycleTitleModel isOpen(boolean isOpen) {
    onMutation();
    selected = isOpen;
    return this;
  }

  public CycleTitleModel isTest(boolean isTest) {
    onMutation();
    showIcon = isTest;
    return this;
  }

  public CycleTitleModel isPersonalBest(boolean isPersonalBest) {
    onMutation();
    isTop = isPersonalBest;
    return this;
  }

  public CycleTitleModel isBestCycle(boolean isBestCycle) {
    onMutation();
    isSecond = isBestCycle;
    return this;
  }

  public CycleTitleModel isOnlyOne(boolean isOnlyOne) {
    onMutation();
    hideSelector = isOnlyOne;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CycleTitleModel)) return false;
    if (!super.equals(o)) return false;

    CycleTitleModel that = (CycleTitleModel) o;

    if (getCycleNumber() != that.getCycleNumber()) return false;
    // Only the null-ness of the callback counts, so swapping one listener for another does not
    // mark the row as changed.
    if ((getCallback() == null) != (that.getCallback() == null)) return false;
    if (selected != that.selected) return false;
    if (showIcon != that.showIcon) return false;
    if (isTop != that.isTop) return false;
    if (isSecond != that.isSecond) return false;
    if (hideSelector != that.hideSelector) return false;
    if (getDuration() != that.getDuration()) return false;
    // Null-safe comparison: two nulls are equal, while a null and a non-null value are not.
    if (getResultType() != null ? !getResultType().equals(that.getResultType()) : that.getResultType() != null)
      return false;
    if (getResultNames() != null ? !getResultNames().equals(that.getResultNames()) : that.getResultNames() != null)
      return false;
    return getColors() != null ? getColors().equals(that.getColors()) : that.getColors() == null;

  }

  @Override
  public int hashCode() {
    // Each step multiplies the running result by 31 and adds the next field, in the same order as
    // equals, so models that are equal hash alike.
    int result = super.hashCode() * 28629151 + getCycleNumber();
    result = 31 * result + (getCallback() != null ? 1 : 0);
    result = 31 * result + (selected ? 1 : 0);
    result = 31 * result + (showIcon ? 1 : 0);
    result = 31 * result + (isTop ? 1 : 0);
    result = 31 * result + (isSecond ? 1 : 0);
    result = 31 * result + (hideSelector ? 1 : 0);
    // Folds the 64-bit duration into an int by XOR of its high and low halves. For a duration of
    // 5000 the high half is 0, so 5000 is added.
    result = 31 * result + (int) (getDuration() ^ (getDuration() >>> 32));
    result = 31 * result + (getResultType() != null ? getResultType().hashCode() : 0);
    result = 31 * result + (getResultNames() != null ? getResultNames().hashCode() : 0);
    result = 31 * result + (getColors() != null ? getColors().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CycleTitleModel_{" +
      "cycle=" + getCycleNumber() +
      ", listener=" + getCallback() +
      ", isOpen=" + selected +
      ", isTest=" + showIcon +
      ", isPersonalBest=" + isTop +
      ", isBestCycle=" + isSecond +
      ", isOnlyOne=" + hideSelector +
      ", cycleDuration=" + getDuration() +
      ", winType=" + getResultType() +
      ", winnerNames=" + getResultNames() +
      ", podColorList=" + getColors() +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                CycleHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          CycleHolder previouslyBoundModel, int position) {
    // Throws if the current hashCode differs from the one recorded in addTo, which catches setters
    // called between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(CycleHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  public void throwModelChangedDuringBind(CycleHolder object, int position) {
    // Same check after bind, catching changes made by the bind call itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(CycleHolder object) {
    // Hands the recycled holder to the parent's clearCycle so it carries nothing from this row.
    clearCycle(object);
  }
}
