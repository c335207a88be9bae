/*
 * Gives one type for reading the hit mode of any implementing engine.
 */
package com.lanvevio.blazepodcore.activities.models;

import app.workout.options.HitMode;

/** A station engine whose pods are hit: it tells how a hit is counted. */
public interface HitEngine {
    HitMode getHitMode();
}
