/*
 * Chainable setters for a VisualCuesPlayerModel: name and player id, colour map and list, step,
 * cue and rep counts, a show-reps flag and a CycleMode. Each returns the builder. The implementing
 * setters call onMutation, so the calls come before the model is added.
 */
package co.lanvevio.lanvevio.ui.during_activity.epoxy;

import java.util.List;
import java.util.Map;

public interface VisualCuesPlayerModelBuilder {
    VisualCuesPlayerModelBuilder setShowReps(boolean isShowReps);

    VisualCuesPlayerModelBuilder setName(String name);

    VisualCuesPlayerModelBuilder setPlayerId(String playerId);

    VisualCuesPlayerModelBuilder setColorCuesMap(Map cues);

    VisualCuesPlayerModelBuilder setColors(List colors);

    VisualCuesPlayerModelBuilder setAllSteps(int allSteps);

    VisualCuesPlayerModelBuilder setReps(int reps);

    VisualCuesPlayerModelBuilder setCues(int cues);

    VisualCuesPlayerModelBuilder setStep(int step);

    VisualCuesPlayerModelBuilder setTotalReps(int totalReps);

    VisualCuesPlayerModelBuilder setWinType(CycleMode winType);

    VisualCuesPlayerModelBuilder setIds(Number... ids);
}
