/*
 * Uses the same key-to-enum scheme as the engine types, but lookup falls back to ORIGINAL instead
 * of null.
 */
package app.workout.engine;

/**
 * The variation of an engine: the original game, stable colours per player, levels, or a home
 * base pod added to focus.
 */
public enum EngineVariation {
    ORIGINAL("original"),
    STABLE("stable"),
    LEVELS("levels"),
    HOME_BASE("homeBase");

    public final String value;

    EngineVariation(String value) {
        this.value = value;
    }

    /** An unknown or missing variation is the original game. */
    public static EngineVariation fromVariation(String variation) {
        // Matching is exact and case-sensitive, so "Stable" also falls back to ORIGINAL.
        for (EngineVariation v : values()) {
            if (v.value.equals(variation)) return v;
        }
        return ORIGINAL;
    }
}
