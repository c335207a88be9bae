/*
 * List model for a score row with a centre value, two side tiles each pairing a string with an
 * int, and a flag for showing the side tiles. Builder methods forward to ScoreSummaryModel setters
 * under other names, each after onMutation: centerValue to title, leftValue to secondaryLabel,
 * rightValue to summaryText, centerLabelRes to primaryValue, leftLabelRes to secondaryValue,
 * rightLabelRes to count. equals and hashCode over these seven values drive Epoxy's rebind
 * decisions and the debug hash checks around bind. unbind reaches the parent through unbindTiles.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ScorePlayerTestModel
  extends ScoreSummaryModel
  implements GeneratedModel<StatTilesEpoxyHolder>, ScorePlayerTestModelBuilder {

  /**
   * Calls ScoreSummaryModel's unbind with super explicitly. unbind below delegates here, so
   * calling this.unbind instead would recurse without end.
   */
  public void unbindTiles(StatTilesEpoxyHolder object) {
    super.unbind(object);
  }

  @Override
  protected StatTilesEpoxyHolder createNewHolder(ViewParent parent) {
    return new StatTilesEpoxyHolder();
  }

  @Override
  public ScorePlayerTestModel centerValue(String value) {
    onMutation();
    super.setTitle(value);
    return this;
  }

  @Override
  public ScorePlayerTestModel leftValue(String leftValue) {
    onMutation();
    super.setSecondaryLabel(leftValue);
    return this;
  }

  @Override
  public ScorePlayerTestModel rightValue(String rightValue) {
    onMutation();
    super.setSummaryText(rightValue);
    return this;
  }

  @Override
  public void handlePostBind(StatTilesEpoxyHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  @Override
  public ScorePlayerTestModel displaySideTiles(boolean showTiles) {
    onMutation();
    // Writes the inherited showDetails field directly rather than through a setter.
    showDetails = showTiles;
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_score_player_test;
  }

  @Override
  public ScorePlayerTestModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ScorePlayerTestModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ScorePlayerTestModel centerLabelRes(int centerLabelRes) {
    onMutation();
    // The int tile values are stored as primaryValue, count and secondaryValue and compared by
    // value in equals.
    super.setPrimaryValue(centerLabelRes);
    return this;
  }

  @Override
  public ScorePlayerTestModel rightLabelRes(int rightLabelRes) {
    onMutation();
    super.setCount(rightLabelRes);
    return this;
  }

  @Override
  public ScorePlayerTestModel leftLabelRes(int leftLabelRes) {
    onMutation();
    super.setSecondaryValue(leftLabelRes);
    return this;
  }

  @Override
  public void unbind(StatTilesEpoxyHolder object) {
    unbindTiles(object);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ScorePlayerTestModel)) return false;
    if (!super.equals(o)) return false;

    ScorePlayerTestModel that = (ScorePlayerTestModel) o;

    // String fields are compared by content with null-safe checks, and int fields by value.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
      return false;
    if (getPrimaryValue() != that.getPrimaryValue()) return false;
    if (getSecondaryLabel() != null ? !getSecondaryLabel().equals(that.getSecondaryLabel()) : that.getSecondaryLabel() != null)
      return false;
    if (getSecondaryValue() != that.getSecondaryValue()) return false;
    if (getSummaryText() != null ? !getSummaryText().equals(that.getSummaryText()) : that.getSummaryText() != null)
      return false;
    if (getCount() != that.getCount()) return false;
    return showDetails == that.showDetails;

  }

  @Override
  public int hashCode() {
    // Starts from the parent hash. A null title contributes 0, then each later field is folded in
    // with a factor of 31.
    int result = super.hashCode() * 28629151 + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + getPrimaryValue();
    result = 31 * result + (getSecondaryLabel() != null ? getSecondaryLabel().hashCode() : 0);
    result = 31 * result + getSecondaryValue();
    result = 31 * result + (getSummaryText() != null ? getSummaryText().hashCode() : 0);
    result = 31 * result + getCount();
    // showDetails adds 1 when true and 0 when false.
    result = 31 * result + (showDetails ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ScorePlayerTestModel_{" +
      "centerValue=" + getTitle() +
      ", centerLabelRes=" + getPrimaryValue() +
      ", leftValue=" + getSecondaryLabel() +
      ", leftLabelRes=" + getSecondaryValue() +
      ", rightValue=" + getSummaryText() +
      ", rightLabelRes=" + getCount() +
      ", displaySideTiles=" + showDetails +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the add-time hash that the bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                StatTilesEpoxyHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          StatTilesEpoxyHolder previouslyBoundModel, int position) {
    // Throws if the model's hash changed between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public void throwModelChangedDuringBind(StatTilesEpoxyHolder object, int position) {
    // Throws if bind itself changed the model's hash.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
