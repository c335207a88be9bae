/*
 * Wraps a layout whose root is itself a FragmentContainerView and exposes that one view as both
 * the root and the fragmentContainer field. inflate loads R.layout.fragment_container and passes
 * the root to bind, which only checks and casts it and makes no child lookups.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

public final class FragmentContainerBinding {
    @NonNull
    private final FragmentContainerView rootView;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    private FragmentContainerBinding(@NonNull FragmentContainerView rootView,
                                     @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View view) {
        // @NonNull is not enforced at runtime, so a null root is rejected explicitly with a
        // message naming rootView.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException. The same cast object then
        // fills both fields.
        FragmentContainerView fragment_container = (FragmentContainerView)view;
        return new FragmentContainerBinding((FragmentContainerView) view, fragment_container);
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the container itself. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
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
