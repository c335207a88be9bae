/*
 * Two constants, each carrying a mutable strike count. The count starts at 0 and is shared by
 * every holder of the constant.
 */
package app.workout.options;

/**
 * Strike out: with YES the cycle ends once a player has collected the set number of strikes.
 */
public enum NotifyMode {
    YES("yes"),
    NO("no");

    public final String key;
    private int strikes;

    NotifyMode(String key) {
        this.key = key;
    }

    public static NotifyMode fromKey(String key) {
        for (NotifyMode mode : values()) {
            if (mode.key.equals(key)) return mode;
        }
        return null;
    }

    /**
     * Returns the stored count even for NO; value is the reading that respects the mode.
     */
    public int getStrikesLimit() {
        return strikes;
    }

    /** The strikes that end the cycle, 0 when strike out is off. */
    public int value() {
        return this == YES ? strikes : 0;
    }

    public void setStrikes(int strikes) {
        this.strikes = strikes;
    }
}
