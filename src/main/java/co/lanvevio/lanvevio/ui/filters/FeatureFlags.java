package co.lanvevio.lanvevio.ui.filters;

public abstract class FeatureFlags {
    /**
     * isEnabled unconditionally returns true, so any check against it always passes.
     */
    public static boolean isEnabled() { return true; }
}
