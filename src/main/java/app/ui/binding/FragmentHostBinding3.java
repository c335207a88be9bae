/*
 * Wraps a layout whose root is a FragmentContainerView, exposing that single view as both the root
 * and fragmentContainer. inflate loads R.layout.fragment_host_3 and passes the root to bind, which
 * only checks and casts it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

public final class FragmentHostBinding3 {
    @NonNull
    private final FragmentContainerView rootView;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    private FragmentHostBinding3(@NonNull FragmentContainerView rootView,
                                 @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static FragmentHostBinding3 bind(@NonNull View view) {
        // The annotation does not stop a null at runtime, so bind rejects it itself with an
        // exception message of rootView.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // Any root type other than FragmentContainerView throws ClassCastException here. The cast
        // view serves as both the root and the container.
        FragmentContainerView fragment_container = (FragmentContainerView)view;
        return new FragmentHostBinding3((FragmentContainerView) view, fragment_container);
    }

    @NonNull
    public static FragmentHostBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding3 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate returns the container root because attachToRoot is false. Manual attachment
        // below requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_host_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

}
