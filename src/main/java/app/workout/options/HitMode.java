/*
 * hasTimeout and allowsHit split the three constants. HIT allows hits with no timeout, TIMEOUT
 * only times out, and TIMEOUT_OR_HIT does both. The three timeouts are mutable fields on the
 * shared constant, read back by whoever holds it.
 */
package app.workout.options;

/**
 * When a lit pod goes out: on a hit, after a timeout, or on whichever comes first. The timeouts in
 * milliseconds are kept on the constant; home base activities keep a separate corner and home base
 * timeout.
 */
public enum HitMode {
    HIT("hit"),
    TIMEOUT("timeout"),
    TIMEOUT_OR_HIT("timeoutOrHit");

    public final String key;
    private int timeout;
    private int cornersTimeout;
    private int homeBaseTimeout;

    HitMode(String key) {
        this.key = key;
    }

    public static HitMode fromKey(String key) {
        for (HitMode mode : values()) {
            if (mode.key.equals(key)) return mode;
        }
        return null;
    }

    /**
     * An alias of fromKey, with the same null result for an unknown key.
     */
    public static HitMode fromString(String key) {
        return fromKey(key);
    }

    public boolean hasTimeout() {
        return this != HIT;
    }

    public boolean allowsHit() {
        return this != TIMEOUT;
    }

    /** Hits count, so a lit pod waits for the app to turn it off. */
    public boolean isEnabled() {
        // Gives the same answer as allowsHit: true for HIT and TIMEOUT_OR_HIT, false for TIMEOUT.
        return allowsHit();
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getCornersTimeout() {
        return cornersTimeout;
    }

    public void setCornerTimeout(int timeout) {
        this.cornersTimeout = timeout;
    }

    public int getHomeBaseTimeout() {
        return homeBaseTimeout;
    }

    public void setHomeTimeout(int timeout) {
        this.homeBaseTimeout = timeout;
    }

    public String toAnalyticsValue() {
        return key;
    }
}
