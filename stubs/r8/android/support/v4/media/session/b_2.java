package android.support.v4.media.session;

/**
 * Stands in for b_2, a helper R8 synthesized into this package (no library holds it). The code calls
 * a(value) for an outlined check on a value whose result is never used (it also sees null), so here
 * it does nothing.
 */
public final class b_2 {
    private b_2() {}

    public static void a(Object value) {}
}
