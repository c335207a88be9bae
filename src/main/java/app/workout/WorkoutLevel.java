/*
 * An immutable pair of a hit count and a per-hit timeout for one level.
 */
package app.workout;

/**
 * One level of a levels activity: the hits it takes and the time for each of them, in
 * milliseconds.
 */
public final class WorkoutLevel {
    public final int hits;
    public final int timeout;

    public WorkoutLevel(int hits, int timeout) {
        this.hits = hits;
        this.timeout = timeout;
    }

    /**
     * getHitCount and stepCount both return hits.
     */
    public int getHitCount() {
        return hits;
    }

    /** The steps (hits) the level takes. */
    public int stepCount() {
        return hits;
    }
}
