/*
 * Binds a layout whose ConstraintLayout root holds one required fragment container. inflate builds
 * R.layout.fragment_host and hands the new root to bind. bind looks up the container by id and
 * throws with that id's resource name when it is absent. The root itself doubles as contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class FragmentHostBinding4 {
    public final FragmentContainerView fragmentContainer;

    /**
     * The root view itself rather than a child, so it is the same object as rootView.
     */
    public final ConstraintLayout contentLayout;

    private final ConstraintLayout rootView;

    private FragmentHostBinding4(ConstraintLayout rootView, FragmentContainerView fragmentContainer,
            ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root takes no layout parameters from a
     * container and the caller must add it somewhere.
     */
    public static FragmentHostBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; inflate still returns the new root
     * because attachToRoot is passed as false.
     */
    public static FragmentHostBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHostBinding4 bind(View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewFinder.findChildView(rootView, R.id.fragmentContainer);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of another type that holds the container
            // fails with ClassCastException, not the missing-view error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new FragmentHostBinding4((ConstraintLayout) rootView, fragmentContainer, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
