/*
 * Fluent setter contract for lights-out results, implemented by LightsOutResultsModel. Each
 * setter's parameter name matches the BaseProgressModel setter that the implementation calls; for
 * example, setReps(totalTime) calls setTotalTime.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

public interface LightsOutResultsModelBuilder {
  LightsOutResultsModelBuilder setInCycleRecovery(boolean active);

  LightsOutResultsModelBuilder setPodsPerPlayer(int activeCount);

  LightsOutResultsModelBuilder setReps(int totalTime);

  LightsOutResultsModelBuilder setActivityLengthType(ActivityTypes.ActivityLengthType mode);

  LightsOutResultsModelBuilder setLightsOut(int dotCount);

  LightsOutResultsModelBuilder id(Number... value);

  LightsOutResultsModelBuilder setTotalReps(int repetitions);

  LightsOutResultsModelBuilder setTotalLightsOut(int timeSeconds);
}
