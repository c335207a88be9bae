/*
 * Maps each game to the string key used to look it up. The three key getters return the same
 * string, and every lookup, including Mapper's, delegates to fromEngine.
 */
package app.workout.engine;

/**
 * The game an activity plays, named by the engine key the backend sends.
 */
public enum EngineType {
    SEQUENCE("sequence"),
    FOCUS("focus"),
    HOME_BASE("homeBase"),
    ALL_AT_ONCE("allAtOnce"),
    RANDOM("random");

    public final String value;

    EngineType(String value) {
        this.value = value;
    }

    public String getKey() {
        return value;
    }

    public String key() {
        return value;
    }

    public String toKey() {
        return value;
    }

    /**
     * A linear scan with an exact, case-sensitive match. An unknown or null key returns null
     * rather than a default, so callers must handle it.
     */
    public static EngineType fromEngine(String engine) {
        for (EngineType type : values()) {
            if (type.value.equals(engine)) return type;
        }
        return null;
    }

    public static EngineType fromKey(String key) {
        return fromEngine(key);
    }

    public static EngineType fromValue(String value) {
        return fromEngine(value);
    }

    /** Static lookup for callers that map engine keys. */
    public static final class Mapper {
        private Mapper() {
        }

        public static EngineType fromEngine(String engine) {
            return EngineType.fromEngine(engine);
        }
    }
}
