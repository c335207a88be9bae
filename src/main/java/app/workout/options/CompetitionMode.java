/*
 * Each constant holds its settings key. fromKey turns a stored key back into a constant by exact
 * match, and gives null for an unknown or null key.
 */
package app.workout.options;

/**
 * How players share the pods: each on their own pods, or all racing for the same lit pods where
 * the first hit wins.
 */
public enum CompetitionMode {
    REGULAR("regular"),
    FIRST_TO_HIT("firstToHit");

    public final String key;

    CompetitionMode(String key) {
        this.key = key;
    }

    public static CompetitionMode fromKey(String key) {
        for (CompetitionMode mode : values()) {
            if (mode.key.equals(key)) return mode;
        }
        return null;
    }
}
