/*
 * List model for a strikes result row holding a strike count, a maximum and a NotifyMode in
 * AbstractStrikesModel. strikes, strikeOuts and strikeOutType forward to setStrikes, setMaxStrikes
 * and setMode after onMutation. Those three values, on top of the parent's, decide equality, so
 * Epoxy rebinds the StrikesHolder when any of them changes. With debug validation, the add-time
 * hash is compared before and after bind, and unbind passes the holder to releaseHolder.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import display.NotifyMode;

public class StrikesResultModel extends AbstractStrikesModel<StrikesHolder>
  implements GeneratedModel<StrikesHolder>, StrikesResultModelBuilder {

  @Override
  public void releaseHolder(StrikesHolder holder) {
    super.releaseHolder(holder);
  }

  @Override
  protected StrikesHolder createNewHolder(ViewParent parent) {
    return new StrikesHolder();
  }

  @Override
  public StrikesResultModel strikeOuts(int maxStrikes) {
    onMutation();
    super.setMaxStrikes(maxStrikes);
    return this;
  }

  @Override
  public StrikesResultModel strikes(int strikes) {
    onMutation();
    super.setStrikes(strikes);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558887;
  }

  @Override
  public StrikesResultModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StrikesResultModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public StrikesResultModel strikeOutType(NotifyMode strikeOutType) {
    onMutation();
    super.setMode(strikeOutType);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof StrikesResultModel)) return false;
    if (!super.equals(o)) return false;

    StrikesResultModel that = (StrikesResultModel) o;

    if (getStrikes() != that.getStrikes()) return false;
    if (getMaxStrikes() != that.getMaxStrikes()) return false;
    // NotifyMode is compared with equals and null-safely, so two models with a null mode are equal
    // here.
    return getMode() != null ? getMode().equals(that.getMode()) : that.getMode() == null;

  }

  @Override
  public int hashCode() {
    // For a parent hash h, 2 strikes, a maximum of 3 and a null mode, the result is ((h * 28629151
    // + 2) * 31 + 3) * 31 + 0.
    int result = super.hashCode() * 28629151 + getStrikes();
    result = 31 * result + getMaxStrikes();
    result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StrikesResultModel_{" +
      "strikes=" + getStrikes() +
      ", strikeOuts=" + getMaxStrikes() +
      ", strikeOutType=" + getMode() +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash used by the pre- and post-bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                StrikesHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          StrikesHolder previouslyBoundModel, int position) {
    // Throws if the hash changed after the model was added and before it was bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(StrikesHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  public void throwModelChangedDuringBind(StrikesHolder object, int position) {
    // Throws if binding changed the hash.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(StrikesHolder object) {
    // Passes the recycled holder to releaseHolder in the parent.
    releaseHolder(object);
  }
}
