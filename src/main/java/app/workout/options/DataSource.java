/*
 * Each constant stores nine delays as mutable state on the shared constant: a general fixed delay
 * with min and max bounds, plus the same three for corners and for the home base. Setters and
 * getters use different names for the same field, and each value stays as written until it is
 * overwritten.
 */
package app.workout.options;

/**
 * The delay before the next pod lights: none, a fixed delay or a random delay between two bounds,
 * in milliseconds. Home base activities keep separate corner and home base delays.
 */
public enum DataSource {
    NONE("none"),
    FIXED("fixed"),
    RANDOM("random"),
    RANDOM_RANGE("randomRange");

    public final String key;
    private int fixedDelay;
    private int minDelay;
    private int maxDelay;
    private int cornersFixedDelay;
    private int cornersMinDelay;
    private int cornersMaxDelay;
    private int homeBaseFixedDelay;
    private int homeBaseMinDelay;
    private int homeBaseMaxDelay;

    DataSource(String key) {
        this.key = key;
    }

    public static DataSource fromKey(String key) {
        for (DataSource source : values()) {
            if (source.key.equals(key)) return source;
        }
        return null;
    }

    /**
     * An alias of fromKey, with the same exact match and null result for unknown keys.
     */
    public static DataSource fromString(String key) {
        return fromKey(key);
    }

    public int getFixedDelay() {
        return fixedDelay;
    }

    public void setFixedDelay(int delay) {
        this.fixedDelay = delay;
    }

    public int getMinDelay() {
        return minDelay;
    }

    /**
     * Writes the value getMinDelay returns; setDelayTo likewise writes what getMaxDelay returns.
     */
    public void setDelayFrom(int delay) {
        this.minDelay = delay;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public void setDelayTo(int delay) {
        this.maxDelay = delay;
    }

    public int getCornersFixedDelay() {
        return cornersFixedDelay;
    }

    /**
     * Writes the value getCornersFixedDelay returns.
     */
    public void setCornerFixedDelay(int delay) {
        this.cornersFixedDelay = delay;
    }

    public int getCornersMinDelay() {
        return cornersMinDelay;
    }

    /**
     * Writes the value getCornersMinDelay returns; setCornerRandomTo writes what
     * getCornersMaxDelay returns.
     */
    public void setCornerRandomFrom(int delay) {
        this.cornersMinDelay = delay;
    }

    public int getCornersMaxDelay() {
        return cornersMaxDelay;
    }

    public void setCornerRandomTo(int delay) {
        this.cornersMaxDelay = delay;
    }

    public int getHomeBaseFixedDelay() {
        return homeBaseFixedDelay;
    }

    /**
     * Writes the value getHomeBaseFixedDelay returns.
     */
    public void setHomeFixedDelay(int delay) {
        this.homeBaseFixedDelay = delay;
    }

    public int getHomeBaseMinDelay() {
        return homeBaseMinDelay;
    }

    /**
     * Writes the value getHomeBaseMinDelay returns; setHomeRandomTo writes what
     * getHomeBaseMaxDelay returns.
     */
    public void setHomeRandomFrom(int delay) {
        this.homeBaseMinDelay = delay;
    }

    public int getHomeBaseMaxDelay() {
        return homeBaseMaxDelay;
    }

    public void setHomeRandomTo(int delay) {
        this.homeBaseMaxDelay = delay;
    }
}
