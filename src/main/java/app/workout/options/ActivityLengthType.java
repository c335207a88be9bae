/*
 * Each constant carries mutable amounts for duration, repetitions and hit count. They live on the
 * shared enum constant, so every holder of TIME sees the last duration written. value picks the
 * amount that matters for a constant, and isTimed and getTitleResId tell callers how a cycle ends
 * and how its score is labelled.
 */
package app.workout.options;

/**
 * How long a station's activity runs: for a time, a number of repetitions, a number of hits,
 * whichever of time or hit count comes first, until all pods are out, or once. The chosen amounts
 * are kept on the constant when the settings are read.
 */
public enum ActivityLengthType {
    TIME("time"),
    REPETITIONS("repetitions"),
    HIT_COUNT("hitCount"),
    TIME_OR_HIT_COUNT("timeOrHitCount"),
    ALL_OFF("allOff"),
    ONCE("once");

    public final String key;
    private int duration;
    /**
     * Starts at 1, so value for REPETITIONS is 1 before any setter call.
     */
    private int repetitions = 1;
    private int hitCount;

    ActivityLengthType(String key) {
        this.key = key;
    }

    /**
     * Matches the exact key string, such as "hitCount". An unknown key or null gives null, because
     * no constant's key equals it.
     */
    public static ActivityLengthType fromKey(String key) {
        for (ActivityLengthType type : values()) {
            if (type.key.equals(key)) return type;
        }
        return null;
    }

    /** A timed length ends the cycle when its duration runs out. */
    public boolean isTimed() {
        return this == TIME || this == TIME_OR_HIT_COUNT;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * Returns the same stored hit count as getHitCount.
     */
    public int getTargetHitCount() {
        return hitCount;
    }

    public String toAnalyticsValue() {
        return key;
    }

    /** The name of a player's main score: hits for timed activities, the time otherwise. */
    public int getTitleResId() {
        // TIME and TIME_OR_HIT_COUNT map to the hits label and REPETITIONS to reps. HIT_COUNT,
        // ALL_OFF and ONCE fall to the time label.
        switch (this) {
            case TIME:
            case TIME_OR_HIT_COUNT:
                return co.lanvevio.lanvevio.R.string.activities_common__hits;
            case REPETITIONS:
                return co.lanvevio.lanvevio.R.string.activities_common__reps;
            default:
                return co.lanvevio.lanvevio.R.string.activities_common__time;
        }
    }

    /** The amount this length is set to: the duration, repetitions or hit count. */
    public int value() {
        // For example, TIME with duration 45 gives 45. TIME_OR_HIT_COUNT with hit count 20 gives
        // 20, even though it is also timed. ALL_OFF and ONCE always give 0.
        switch (this) {
            case TIME: return duration;
            case REPETITIONS: return repetitions;
            case HIT_COUNT:
            case TIME_OR_HIT_COUNT: return hitCount;
            default: return 0;
        }
    }

    /** The repetitions a player's repetitions are shown against. */
    public int getBonusMultiplier() {
        return repetitions;
    }
}
