/*
 * A thin static wrapper over ViewBindings.findChildViewById; every method does the same lookup
 * under a different name.
 */
package support;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Looks up the views of a bound layout by id for the hand-written bindings. Every form returns the
 * view with that id under the given root, or null when the layout has none, so the caller decides
 * whether the id is required.
 */
public final class ViewFinder {

    /**
     * Private because the class only holds static methods.
     */
    private ViewFinder() {
    }

    /**
     * The result type is inferred at the call site, so a view of another class fails with
     * ClassCastException where the result is assigned.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
