/*
 * Epoxy model for the level test summary row, built on ScoreSummaryModel2. It holds seven int
 * scores and an unavailable flag. A caller chains the setters and then calls addTo, which records
 * the model's hashCode. Epoxy's Object-typed handlePreBind and handlePostBind cast to
 * ScoreSummaryHolder and compare the current hashCode with that record. equals and hashCode cover
 * all eight values, so Epoxy's diff treats a change to any score or the flag as a new row.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for the level test summary. Each builder setter calls onMutation and then writes the
 * ScoreSummaryModel2 field named by its parameter.
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public class LevelTestSummaryModel extends ScoreSummaryModel2 implements GeneratedModel, LevelTestSummaryModelBuilder {

  @Override
  public void handlePreBind(EpoxyViewHolder eh, Object holder, int position) {
    // The cast relies on the holder coming from createNewHolder, which always builds a
    // ScoreSummaryHolder.
    handlePreBind(eh, (ScoreSummaryHolder) holder, position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LevelTestSummaryModel)) return false;
    // The base model's state must match before the scores are compared.
    if (!super.equals(o)) return false;

    LevelTestSummaryModel that = (LevelTestSummaryModel) o;

    // All seven scores are primitives compared with !=, so any single differing count makes the
    // models unequal.
    if (getScore() != that.getScore()) return false;
    if (getCurrentHits() != that.getCurrentHits()) return false;
    if (getCurrentMisses() != that.getCurrentMisses()) return false;
    if (getLastHits() != that.getLastHits()) return false;
    if (getLastMisses() != that.getLastMisses()) return false;
    if (getBestHits() != that.getBestHits()) return false;
    if (getBestMisses() != that.getBestMisses()) return false;
    // setGuestPlayer writes unavailable directly instead of going through a ScoreSummaryModel2
    // setter.
    return unavailable == that.unavailable;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + getScore();
    result = 31 * result + getCurrentHits();
    result = 31 * result + getCurrentMisses();
    result = 31 * result + getLastHits();
    result = 31 * result + getLastMisses();
    result = 31 * result + getBestHits();
    result = 31 * result + getBestMisses();
    // The flag maps to 1 or 0, so it mixes into the hash like the int fields and stays consistent
    // with equals.
    result = 31 * result + (unavailable ? 1 : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hashCode recorded here is the reference that both bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ScoreSummaryHolder holder) {
    super.unbind(holder);
  }

  @Override
  protected ScoreSummaryHolder createNewHolder(ViewParent parent) {
    return new ScoreSummaryHolder();
  }

  public void handlePostBind(ScoreSummaryHolder dataBindingHolder, int position) {
    // When debug validation is on, this fails if a setter changed the hashCode while the row was
    // being bound.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void handlePreBind(EpoxyViewHolder eh, ScoreSummaryHolder dataBindingHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LevelTestSummaryModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LevelTestSummaryModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout unless another layout was set on the model.
    return R.layout.item_level_test_summary;
  }

  @Override
  public LevelTestSummaryModel setGuestPlayer(boolean guestPlayer) {
    onMutation();
    // onMutation comes first so that a change after addTo can be caught. toString prints this flag
    // as isGuestPlayer.
    unavailable = guestPlayer;
    return this;
  }

  @Override
  public LevelTestSummaryModel setScoreLabelRes(int lastHits) {
    onMutation();
    // The value goes to lastHits. For example, setScoreLabelRes(7) leads toString to print
    // lastTimeLevelValue=7, because toString labels getLastHits that way.
    super.setLastHits(lastHits);
    return this;
  }

  @Override
  public LevelTestSummaryModel setScoreTopValue(int lastMisses) {
    onMutation();
    // Stored as lastMisses, which toString prints as lastTimeShuttleValue.
    super.setLastMisses(lastMisses);
    return this;
  }

  @Override
  public String toString() {
    // Labels follow the getters, not the setter names. For example, scoreLabelRes shows getScore,
    // which only setPersonalBestLevel writes.
    return "LevelTestSummaryModel_{scoreLabelRes=" + getScore() + ", scoreTopValue=" + getCurrentHits()
        + ", scoreBottomValue=" + getCurrentMisses() + ", lastTimeLevelValue=" + getLastHits()
        + ", lastTimeShuttleValue=" + getLastMisses() + ", personalBestLevelValue=" + getBestHits()
        + ", personalBestShuttleValue=" + getBestMisses() + ", isGuestPlayer=" + unavailable + "}"
        + super.toString();
  }

  @Override
  public LevelTestSummaryModel setScoreBottomValue(int bestHits) {
    onMutation();
    // Stored as bestHits, which toString prints as personalBestLevelValue.
    super.setBestHits(bestHits);
    return this;
  }

  @Override
  public LevelTestSummaryModel setLastTimeLevel(int bestMisses) {
    onMutation();
    // Stored as bestMisses, which toString prints as personalBestShuttleValue.
    super.setBestMisses(bestMisses);
    return this;
  }

  @Override
  public LevelTestSummaryModel setLastTimeShuttle(int currentMisses) {
    onMutation();
    // Stored as currentMisses, which toString prints as scoreBottomValue.
    super.setCurrentMisses(currentMisses);
    return this;
  }

  @Override
  public LevelTestSummaryModel setPersonalBestLevel(int score) {
    onMutation();
    // Stored as score, which toString prints as scoreLabelRes.
    super.setScore(score);
    return this;
  }

  @Override
  public LevelTestSummaryModel setPersonalBestShuttle(int currentHits) {
    onMutation();
    // Stored as currentHits, which toString prints as scoreTopValue.
    super.setCurrentHits(currentHits);
    return this;
  }

  @Override
  public void handlePostBind(Object holder, int position) {
    handlePostBind((ScoreSummaryHolder) holder, position);
  }
}
