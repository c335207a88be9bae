package co.lanvevio.lanvevio.ui.prepare_activity.details;

public interface ActivityGoalModelBuilder {
  ActivityGoalModelBuilder ids(Number... ids);

  /**
   * ActivityGoalEpoxyModel stores the value through setText8 and reads it back through getText.
   */
  ActivityGoalModelBuilder goalText(String goalText);
}
