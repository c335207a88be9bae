/*
 * Binds the fragment_host layout, whose root view is itself the FragmentContainerView. bind does
 * no child lookup; it only checks for null and casts, so the same object fills both the root and
 * fragmentContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

public final class FragmentHostBinding2 {
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    private final FragmentContainerView rootView;

    private FragmentHostBinding2(@NonNull FragmentContainerView rootView,
                                 @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates without a parent and never attaches.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false means parent, when given, only supplies layout params; attaching happens
        // just below.
        View root = inflater.inflate(R.layout.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHostBinding2 bind(@NonNull View rootView) {
        // This explicit check throws a NullPointerException with the message "rootView" before the
        // cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
        // rootView and fragmentContainer are one and the same view. A root of any other type fails
        // at the cast above with ClassCastException.
        return new FragmentHostBinding2(fragmentContainerView, fragmentContainerView);
    }
}
