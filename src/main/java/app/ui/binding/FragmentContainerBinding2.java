/*
 * Binds a layout whose root view is itself the fragment container, so bind does no child lookup
 * and only casts and wraps the root that inflate produced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

public final class FragmentContainerBinding2 {
    /**
     * Same object as rootView, because bind stores the root in both fields.
     */
    public final FragmentContainerView fragmentContainer;

    private final FragmentContainerView rootView;

    private FragmentContainerBinding2(FragmentContainerView rootView,
            FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public FragmentContainerView getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * container.
     */
    public static FragmentContainerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContainerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContainerBinding2 bind(View rootView) {
        // Casting null succeeds in Java, so without this check a null root would be stored
        // silently instead of failing here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

        return new FragmentContainerBinding2((FragmentContainerView) rootView, fragmentContainer);
    }
}
