/*
 * Adds a WorkoutLevel list to the sequence engine. The field starts empty and the setter turns
 * null into a new empty list, so getLevels never returns null.
 */
package com.lanvevio.blazepodcore.activities.models;

import java.util.ArrayList;
import java.util.List;

import app.workout.WorkoutLevel;
import app.workout.engine.EngineType;
import app.workout.engine.EngineVariation;

/**
 * A sequence played in levels: each level has a number of hits and the delay between steps.
 */
public class SequenceLevelActivityModel extends SequenceActivityModel {
    private List<WorkoutLevel> levels = new ArrayList<>();

    public SequenceLevelActivityModel(EngineType type, EngineVariation variation) {
        super(type, variation);
    }

    public List<WorkoutLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<WorkoutLevel> levels) {
        // A non-null list is kept by reference, not copied.
        this.levels = levels != null ? levels : new ArrayList<>();
    }
}
