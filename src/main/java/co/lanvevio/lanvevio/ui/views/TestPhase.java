/*
 * Three phases a test can be in.
 */
package co.lanvevio.lanvevio.ui.views;

public enum TestPhase {
    RECOVERY,
    RED,
    REGULAR;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
