/*
 * Focus-station engine that adds no state of its own. Its getters give the shared SessionEngine
 * settings focus-station names, and createPodSet picks the pod set by the engine variation.
 */
package com.lanvevio.blazepodcore.activities.models;

import app.workout.engine.EngineType;
import app.workout.engine.EngineVariation;
import app.workout.engine.SessionEngine;
import app.workout.options.ActivityLengthType;
import app.workout.options.DataSource;
import app.workout.options.HitMode;
import com.lanvevio.blazepodcore.activities.activity_pods.FocusHomeBaseActivityPods;
import java.util.List;
import pod.bluetooth.Pod;
import pods.PodSet;

/**
 * A focus station: one target pod lights in the player's colour while other pods light as
 * distractions in the distracting colours.
 */
public class DistractionModel extends SessionEngine implements HitEngine {

    public DistractionModel(EngineType type, EngineVariation variation) {
        super(type, variation);
    }

    /** With a home base, the first pod is kept for it. */
    @Override
    protected PodSet createPodSet(List<Pod> pods) {
        // Any variation other than HOME_BASE draws from all pods through a plain PodSet.
        return engineVariation == EngineVariation.HOME_BASE ? new FocusHomeBaseActivityPods(pods) : new PodSet(pods);
    }

    public HitMode getHitMode() {
        return getHitType();
    }

    public DataSource getDelayType() {
        return getSource();
    }

    public ActivityLengthType getLengthType() {
        return getUnit();
    }

    /**
     * The number of distracting pods is kept in the engine's min-count setting.
     */
    public int getDistractingPodCount() {
        return getMinCount();
    }

    /**
     * The number of participating pods is kept in the engine's range-min setting.
     */
    public int getParticipatingPodCount() {
        return getRangeMin();
    }
}
