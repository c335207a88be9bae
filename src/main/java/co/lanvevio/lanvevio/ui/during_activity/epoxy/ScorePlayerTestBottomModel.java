/*
 * List model for the bottom row of a score display. It keeps streak, score value, strikes hit,
 * best score, label text, a show-streak flag and a strike maximum in StrikeProgressModel. Builder
 * methods named by screen position forward to differently named parent setters, each after
 * onMutation. equals and hashCode cover those values plus the inherited highlighted flag, so Epoxy
 * rebinds the row when any of them differ. Debug validation compares the add-time hash before and
 * after bind, and unbinding goes through unbindHolder to the parent.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ScorePlayerTestBottomModel
  extends StrikeProgressModel<CenterTileHolder>
  implements GeneratedModel<CenterTileHolder>, ScorePlayerTestBottomModelBuilder {

  @Override
  protected CenterTileHolder createNewHolder(ViewParent parent) {
    return new CenterTileHolder();
  }

  @Override
  public ScorePlayerTestBottomModel rightValue(String labelText) {
    onMutation();
    super.setLabelText(labelText);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel centerValue(int streak) {
    onMutation();
    super.setStreak(streak);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel centerLabelRes(int scoreValue) {
    onMutation();
    super.setScoreValue(scoreValue);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel leftLabelRes(int bestScore) {
    onMutation();
    super.setBestScore(bestScore);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel displayCenterTile(boolean showStreak) {
    onMutation();
    super.setShowStreak(showStreak);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel totalMissedHitsAllowed(int strikeMax) {
    onMutation();
    super.setStrikeMax(strikeMax);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return 2131558826;
  }

  @Override
  public ScorePlayerTestBottomModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * leftValue is stored through setStrikesHit. getStrikesHit is one of the fields compared in equals,
   * so changing it forces a rebind.
   */
  @Override
  public ScorePlayerTestBottomModel leftValue(int strikesHit) {
    onMutation();
    super.setStrikesHit(strikesHit);
    return this;
  }

  @Override
  public ScorePlayerTestBottomModel rightLabelRes(int rawScore) {
    onMutation();
    super.setRightLabelRes(rawScore);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ScorePlayerTestBottomModel)) return false;
    if (!super.equals(o)) return false;

    ScorePlayerTestBottomModel that = (ScorePlayerTestBottomModel) o;

    if (getStreak() != that.getStreak()) return false;
    if (getScoreValue() != that.getScoreValue()) return false;
    if (getStrikesHit() != that.getStrikesHit()) return false;
    if (getRawScore() != that.getRawScore()) return false;
    if (getLabelText() != null ? !getLabelText().equals(that.getLabelText()) : that.getLabelText() != null)
      return false;
    if (getBestScore() != that.getBestScore()) return false;
    if (getShowStreak() != that.getShowStreak()) return false;
    if (getStrikeMax() != that.getStrikeMax()) return false;
    // highlighted is an inherited field read directly; toString prints it as isOnRunning.
    return highlighted == that.highlighted;

  }

  @Override
  public int hashCode() {
    // Running hash over the same fields in the same order as equals. Booleans add 1 when true and
    // 0 when false, and a null label adds 0.
    int result = super.hashCode() * 28629151 + getStreak();
    result = 31 * result + getScoreValue();
    result = 31 * result + getStrikesHit();
    result = 31 * result + getRawScore();
    result = 31 * result + (getLabelText() != null ? getLabelText().hashCode() : 0);
    result = 31 * result + getBestScore();
    result = 31 * result + (getShowStreak() ? 1 : 0);
    result = 31 * result + getStrikeMax();
    result = 31 * result + (highlighted ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ScorePlayerTestBottomModel_{" +
      "centerValue=" + getStreak() +
      ", centerLabelRes=" + getScoreValue() +
      ", leftValue=" + getStrikesHit() +
      ", leftLabelRes=" + getRawScore() +
      ", rightValue=" + getLabelText() +
      ", rightLabelRes=" + getBestScore() +
      ", displayCenterTile=" + getShowStreak() +
      ", totalMissedHitsAllowed=" + getStrikeMax() +
      ", isOnRunning=" + highlighted +
      "}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the add-time hash used by the pre- and post-bind checks below.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
                CenterTileHolder previouslyBoundModel, int position) {
    throwModelChangedBeforeBind(holder, previouslyBoundModel, position);
  }

  public void throwModelChangedBeforeBind(EpoxyViewHolder holder,
                                          CenterTileHolder previouslyBoundModel, int position) {
    // Throws if the hash now differs from the add-time value, so setters called after adding are
    // caught before bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(CenterTileHolder object, int position) {
    throwModelChangedDuringBind(object, position);
  }

  public void throwModelChangedDuringBind(CenterTileHolder object, int position) {
    // Runs after bind and catches changes made while binding.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(CenterTileHolder object) {
    // Routes cleanup through the overridable unbindHolder hook, which reaches the parent's
    // cleanup.
    unbindHolder(object);
  }

  @Override
  public void unbindHolder(CenterTileHolder holder) {
    super.unbindHolder(holder);
  }
}
