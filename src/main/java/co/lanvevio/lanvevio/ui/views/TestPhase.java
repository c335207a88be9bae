package co.lanvevio.lanvevio.ui.views;

/**
 * Phases of a test.
 */
public enum TestPhase {
    RECOVERY,
    RED,
    REGULAR;

    private static final Jc.a_2 entries = Jc.b_2.a(values());
}
