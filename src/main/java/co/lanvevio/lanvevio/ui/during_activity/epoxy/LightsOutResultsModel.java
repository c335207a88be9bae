/*
 * Epoxy model for the lights-out results row, built on BaseProgressModel. It holds five int
 * counts, a length mode and an active flag. A caller chains the setters and then calls addTo,
 * which records the model's hashCode. Epoxy's Object-typed handlePreBind and handlePostBind cast
 * to ProgressHolder and compare the current hashCode with that record. equals and hashCode cover
 * the five counts, the mode and the flag, so Epoxy's diff rebinds the row when any of them
 * changes.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model for lights-out results. Each builder setter calls onMutation and then writes the
 * BaseProgressModel field named by its parameter.
 */
@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public class LightsOutResultsModel extends BaseProgressModel implements GeneratedModel, LightsOutResultsModelBuilder {

  @Override
  public void handlePreBind(EpoxyViewHolder eh, Object holder, int position) {
    // The cast relies on the holder coming from createNewHolder, which always builds a
    // ProgressHolder.
    handlePreBind(eh, (ProgressHolder) holder, position);
  }

  @Override
  public boolean isActive() {
    // Delegates to BaseProgressModel. equals, hashCode and toString read the flag that
    // setInCycleRecovery stores through this getter.
    return super.isActive();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LightsOutResultsModel)) return false;
    // The base model's state must match before the counts are compared.
    if (!super.equals(o)) return false;

    LightsOutResultsModel that = (LightsOutResultsModel) o;

    if (getActiveCount() != that.getActiveCount()) return false;
    if (getDotCount() != that.getDotCount()) return false;
    if (getTotalTime() != that.getTotalTime()) return false;
    if (getTimeSeconds() != that.getTimeSeconds()) return false;
    if (getRepetitions() != that.getRepetitions()) return false;
    // mode is an object, so it is compared with equals. A null mode matches only another null.
    if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null)
      return false;
    return isActive() == that.isActive();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + getActiveCount();
    result = 31 * result + getDotCount();
    result = 31 * result + getTotalTime();
    result = 31 * result + getTimeSeconds();
    result = 31 * result + getRepetitions();
    result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
    // The flag maps to 1 or 0 so that the hash agrees with equals.
    result = 31 * result + (isActive() ? 1 : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hashCode recorded here is what both bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ProgressHolder holder) {
    super.unbind(holder);
  }

  @Override
  public LightsOutResultsModel setActivityLengthType(ActivityTypes.ActivityLengthType mode) {
    onMutation();
    // onMutation precedes the write so that a change after addTo can be caught. The mode is
    // printed as activityLengthType.
    super.setMode(mode);
    return this;
  }

  @Override
  protected ProgressHolder createNewHolder(ViewParent parent) {
    return new ProgressHolder();
  }

  public void handlePostBind(ProgressHolder dataBindingHolder, int position) {
    // When debug validation is on, this fails if a setter changed the hashCode during binding.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public void handlePreBind(EpoxyViewHolder eh, ProgressHolder dataBindingHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  protected int getDefaultLayout() {
    // Epoxy inflates this layout resource unless another layout was set on the model.
    return 2131558717;
  }

  @Override
  public LightsOutResultsModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LightsOutResultsModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LightsOutResultsModel setInCycleRecovery(boolean active) {
    onMutation();
    // Stored as the active flag, which toString prints as isInCycleRecovery.
    super.setActive(active);
    return this;
  }

  @Override
  public String toString() {
    // Labels follow the getters, not the setters. For example, setPodsPerPlayer(4) stores 4 in
    // activeCount, which this prints as lightsOut=4.
    return "LightsOutResultsModel_{lightsOut=" + getActiveCount() + ", podsPerPlayer=" + getDotCount()
        + ", totalLightsOut=" + getTotalTime() + ", reps=" + getTimeSeconds() + ", totalReps=" + getRepetitions()
        + ", activityLengthType=" + getMode() + ", isInCycleRecovery=" + isActive() + "}" + super.toString();
  }

  @Override
  public LightsOutResultsModel setPodsPerPlayer(int activeCount) {
    onMutation();
    // Stored as activeCount, which toString prints as lightsOut.
    super.setActiveCount(activeCount);
    return this;
  }

  @Override
  public LightsOutResultsModel setLightsOut(int dotCount) {
    onMutation();
    // Stored as dotCount, which toString prints as podsPerPlayer.
    super.setDotCount(dotCount);
    return this;
  }

  @Override
  public LightsOutResultsModel setTotalLightsOut(int timeSeconds) {
    onMutation();
    // Stored as timeSeconds, which toString prints as reps.
    super.setTimeSeconds(timeSeconds);
    return this;
  }

  @Override
  public LightsOutResultsModel setReps(int totalTime) {
    onMutation();
    // Stored as totalTime, which toString prints as totalLightsOut.
    super.setTotalTime(totalTime);
    return this;
  }

  @Override
  public LightsOutResultsModel setTotalReps(int repetitions) {
    onMutation();
    // Stored as repetitions, which toString prints as totalReps.
    super.setRepetitions(repetitions);
    return this;
  }

  @Override
  public void handlePostBind(Object holder, int position) {
    handlePostBind((ProgressHolder) holder, position);
  }
}
