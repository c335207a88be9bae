/*
 * Lights the pods assigned to each station of a workout and turns them off again. start always
 * calls stop first, so pods lit by an earlier call go dark before new ones light. It skips engines
 * that have no result, and records every lit pod in one static list shared by all callers, which
 * stop walks and then empties.
 */
package app.workout.feedback;

import java.util.ArrayList;
import java.util.List;

import app.workout.engine.Player;
import app.workout.engine.SessionEngine;
import app.workout.engine.WorkoutModel;
import avatar.AvatarStrokeStyle;
import pod.bluetooth.Pod;

/**
 * Shows which pods a workout got before it starts: the pods of each station light in the colour
 * of the station's first player until stopped.
 */
public final class WorkoutHaptics {
    private static final List<Pod> lit = new ArrayList<>();

    private WorkoutHaptics() {
    }

    public static void start(WorkoutModel model) {
        stop();
        for (SessionEngine engine : model.getEngines()) {
            if (engine.getResult() == null) continue;
            List<Player> players = engine.getItems();
            AvatarStrokeStyle color = AvatarStrokeStyle.getDefault();
            // With no players, or a first player without colours, the station keeps the default
            // colour, BLUE.
            if (!players.isEmpty() && !players.get(0).getColors().isEmpty()) {
                color = players.get(0).getColors().get(0);
            }
            for (Pod pod : engine.getResult().getPods()) {
                pod.playEffect(color, true);
                lit.add(pod);
            }
        }
    }

    public static void stop() {
        for (Pod pod : lit) {
            pod.turnOff();
        }
        lit.clear();
    }
}
