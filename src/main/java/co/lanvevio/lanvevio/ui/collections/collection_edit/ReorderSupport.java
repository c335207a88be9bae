/*
 * Static switch whose isReorderEnabled always returns true; the class is abstract and cannot be
 * instantiated directly.
 */
package co.lanvevio.lanvevio.ui.collections.collection_edit;

public abstract class ReorderSupport {
    public static boolean isReorderEnabled() {
        return true;
    }
}
