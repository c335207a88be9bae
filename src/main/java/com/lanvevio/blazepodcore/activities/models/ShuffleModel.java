/*
 * Shuffle-station engine with no state of its own: each getter reads a shared SessionEngine
 * setting under a station-specific name. The class is a HitEngine, so callers can read its hit
 * mode through that type.
 */
package com.lanvevio.blazepodcore.activities.models;

import app.workout.engine.EngineType;
import app.workout.engine.EngineVariation;
import app.workout.engine.SessionEngine;
import app.workout.options.ActivityLengthType;
import app.workout.options.CompetitionMode;
import app.workout.options.DataSource;
import app.workout.options.HitMode;

/**
 * A random or all-at-once station: pods are shuffled between the players, who play against each
 * other or each on their own pods.
 */
public class ShuffleModel extends SessionEngine implements HitEngine {

    public ShuffleModel(EngineType type, EngineVariation variation) {
        super(type, variation);
    }

    public HitMode getHitMode() {
        return getHitType();
    }

    public ActivityLengthType getLengthType() {
        return getUnit();
    }

    public DataSource getDelay() {
        return getSource();
    }

    /**
     * Pods per player are kept in the engine's repeats setting, and the competition mode in its
     * mode setting.
     */
    public int getPodsPerPlayer() {
        return getRepeats();
    }

    public CompetitionMode getCompetitionMode() {
        return getMode();
    }
}
