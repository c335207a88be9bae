/*
 * Unlike the other station models, keeps the home base and corner settings in its own fields
 * instead of the engine's settings, and builds a RandomCornersState from the pods. The delay
 * setters also write a shared delayMode, so getDelayMode depends on which setter ran last.
 * getCornersDelay and getHomeBaseDelay each keep their own value.
 */
package com.lanvevio.blazepodcore.activities.models;

import java.util.List;

import app.workout.engine.EngineType;
import app.workout.engine.EngineVariation;
import app.workout.engine.SessionEngine;
import app.workout.options.ActivityLengthType;
import app.workout.options.DataSource;
import app.workout.options.HitMode;
import pod.bluetooth.Pod;
import podsets.RandomCornersState;
import pods.PodSet;

/**
 * A home base station: the first pod is the home base, the others are corners; a random corner
 * and the home base light in turn, each with its own lights-out mode and delay.
 */
public class HomeBaseActivityModel extends SessionEngine {
    private HitMode cornerHitMode = HitMode.HIT;
    private HitMode homeHitMode = HitMode.HIT;
    private DataSource cornerDelayMode = DataSource.NONE;
    private DataSource homeDelayMode = DataSource.NONE;
    /**
     * Stays null until one of the two delay setters runs, unlike the per-pod fields that start at
     * NONE.
     */
    private DataSource delayMode;
    private boolean whistleBeforeCorners;

    public HomeBaseActivityModel(EngineType type, EngineVariation variation) {
        super(type, variation);
    }

    @Override
    protected PodSet createPodSet(List<Pod> pods) {
        return new RandomCornersState(pods);
    }

    /**
     * The pod set comes from the engine's getResult, not from a field here.
     */
    public PodSet getPodSet() {
        return getResult();
    }

    public HitMode getCornerHitMode() {
        return cornerHitMode;
    }

    public void setCornerHitMode(HitMode mode) {
        this.cornerHitMode = mode;
    }

    public void setHomeHitMode(HitMode mode) {
        this.homeHitMode = mode;
    }

    /** The delay mode set last, corner or home base. */
    public DataSource getDelayMode() {
        return delayMode;
    }

    public void setCornerDelayMode(DataSource mode) {
        this.cornerDelayMode = mode;
        // Example: setCornerDelayMode(a) then setHomeDelayMode(b) leaves getDelayMode() at b,
        // while getCornersDelay() still gives a.
        this.delayMode = mode;
    }

    public void setHomeDelayMode(DataSource mode) {
        this.homeDelayMode = mode;
        this.delayMode = mode;
    }

    public boolean isWhistleBeforeCorners() {
        return whistleBeforeCorners;
    }

    public void setWhistleBeforeCorners(boolean whistle) {
        this.whistleBeforeCorners = whistle;
    }

    /**
     * Reads the same field as getCornerHitMode, so the two getters always agree.
     */
    public HitMode getCornersHitMode() {
        return cornerHitMode;
    }

    /** The lights-out mode of the home base pod. */
    public HitMode getBaseHitType() {
        return homeHitMode;
    }

    /**
     * Same value as getBaseHitType; both read homeHitMode.
     */
    public HitMode getHomeBaseHitMode() {
        return homeHitMode;
    }

    public DataSource getCornersDelay() {
        return cornerDelayMode;
    }

    public DataSource getHomeBaseDelay() {
        return homeDelayMode;
    }

    public ActivityLengthType getLengthType() {
        return getUnit();
    }
}
