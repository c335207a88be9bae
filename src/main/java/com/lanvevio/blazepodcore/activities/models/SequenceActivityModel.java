/*
 * Sequence-station engine whose step order lives in the public selectedPods list. Its pod
 * requirement is the public podCount field rather than an engine setting. createPodSet passes the
 * selectedPods list itself to SequenceState, and the step count is read from the engine's bonus
 * setting.
 */
package com.lanvevio.blazepodcore.activities.models;

import java.util.ArrayList;
import java.util.List;

import app.workout.engine.EngineType;
import app.workout.engine.EngineVariation;
import app.workout.engine.SessionEngine;
import app.workout.options.ActivityLengthType;
import app.workout.options.DataSource;
import app.workout.options.HitMode;
import app.workout.options.NotifyMode;
import pod.bluetooth.Pod;
import podsets.SequenceState;
import pods.PodSet;

/**
 * A sequence station: the pods light one step at a time in the order of selectedPods, which hold
 * the pod number of each step.
 */
public class SequenceActivityModel extends SessionEngine implements HitEngine {
    public final List<Integer> selectedPods = new ArrayList<>();
    /**
     * Starts at 0, so getRequiredPods reports no pods until a caller sets it.
     */
    public int podCount;

    public SequenceActivityModel(EngineType type, EngineVariation variation) {
        super(type, variation);
    }

    public int getStepCount() {
        return getBonus();
    }

    @Override
    public int getRequiredPods() {
        return podCount;
    }

    @Override
    protected PodSet createPodSet(List<Pod> pods) {
        return new SequenceState(pods, selectedPods);
    }

    /** A pass ends when the step index reaches the number of steps. */
    public int getLastStepIndex() {
        // Returns the step count itself, not the count minus one.
        return getStepCount();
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

    public NotifyMode getStrikeSetting() {
        return getNotifyMode();
    }
}
