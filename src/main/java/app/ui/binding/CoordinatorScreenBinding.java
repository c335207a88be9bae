/*
 * Wraps the coordinator_screen layout, whose root is a CoordinatorLayout, exposing its app bar,
 * collapsing toolbar, header image, fragment container, toolbar and list as final fields. inflate
 * builds the tree and hands the root to bind, which looks up each required child by ID in a fixed
 * order and throws on the first one missing. The view with ID panel is wrapped in a nested
 * TopPodCardBinding. The root is held twice, as rootView behind getRoot and as contentLayout.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class CoordinatorScreenBinding {
    /**
     * Same object as contentLayout; both come from casting the root in bind.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final CoordinatorLayout contentLayout;

    public final RecyclerView recyclerView;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final FragmentContainerView fragmentContainer;

    public final ImageView headerImage;

    public final Toolbar toolbar;

    /**
     * Nested binding built from the view with ID panel.
     */
    public final TopPodCardBinding includedBinding;

    /**
     * bind must pass arguments in this order; fragmentContainer comes before toolbar here, unlike
     * the field order.
     */
    private CoordinatorScreenBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
                                     CollapsingToolbarLayout collapsingToolbar, ImageView headerImage,
                                     FragmentContainerView fragmentContainer, Toolbar toolbar,
                                     RecyclerView recyclerView, TopPodCardBinding includedBinding,
                                     CoordinatorLayout contentLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.includedBinding = includedBinding;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the root comes back detached and without layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params while attaching
        // stays explicit below.
        View root = inflater.inflate(R.layout.coordinator_screen, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoordinatorScreenBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress so the failure message can name it after a
        // break.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            // Lookups stop at the first null, so only the earliest missing view in this order is
            // reported.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.coordinator_screen_headerImage;
            ImageView headerImage = ViewFinder.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.coordinator_screen_fragmentContainer;
            FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.coordinator_screen_toolbar;
            Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.coordinator_screen_recyclerView;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The panel view is checked as a plain View first; an exception from
            // TopPodCardBinding.bind propagates directly, not through the message below.
            id = R.id.panel;
            View viewincludedBinding = ViewFinder.findChildViewById(rootView, id);
            if (viewincludedBinding == null) {
                break missingId;
            }
            TopPodCardBinding includedBinding = TopPodCardBinding.bind(viewincludedBinding);

            // The root is cast after all seven lookups, so a root that is not a CoordinatorLayout
            // throws ClassCastException only when every child was found.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            return new CoordinatorScreenBinding((CoordinatorLayout) rootView, appBarLayout, collapsingToolbar,
                    headerImage, fragmentContainer, toolbar, recyclerView, includedBinding, contentLayout);
        }
        // Reached only through a break; getResourceName yields the full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same CoordinatorLayout that contentLayout exposes.
        return rootView;
    }

}
