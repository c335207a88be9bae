/*
 * Wraps the fragment_container_3 layout, whose root is itself a FragmentContainerView. No child
 * lookup happens, so rootView and container are the same object. inflate creates that root and
 * binds it, and bind only checks it for null and casts it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

public final class FragmentContainerBinding3 {

    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView container;

    private FragmentContainerBinding3(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContainerBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the container is returned unattached and without layout params from
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is honoured by addView after inflation, so a true flag needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_container_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContainerBinding3 bind(@NonNull View rootView) {
        // The only failure reported here is a null root, thrown as a NullPointerException whose
        // message is rootView.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // A root of another type throws ClassCastException.
        FragmentContainerView container = (FragmentContainerView) rootView;

        return new FragmentContainerBinding3(container, container);
    }
}
