/*
 * Wraps the search_refresh layout, whose root is a CoordinatorLayout, exposing its app bar,
 * collapsing toolbar, two images, list, refresh layout and search bar as final fields. inflate
 * builds the tree and passes the root to bind. bind looks up eight children by ID in a fixed order
 * and throws on the first missing one, building a nested ImageTextItemBinding from the included
 * toolbar view. The root is held twice, as rootView behind getRoot and as contentLayout.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class SearchRefreshBinding {
    /**
     * Same object as contentLayout.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final CoordinatorLayout contentLayout;

    public final RecyclerView recyclerView;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ImageView headerImage;

    public final ImageView secondaryImage;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Nested binding over the view with ID toolbar_include.
     */
    public final ImageTextItemBinding toolbarInclude;

    public final SearchBarView searchBar;

    /**
     * bind must pass arguments in this order; headerImage and secondaryImage share a type, so
     * swapping them compiles but misplaces them.
     */
    private SearchRefreshBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
                                 CoordinatorLayout contentLayout, CollapsingToolbarLayout collapsingToolbar,
                                 ImageView headerImage, ImageView secondaryImage,
                                 ImageTextItemBinding toolbarInclude, RecyclerView recyclerView,
                                 SwipeRefreshLayout swipeRefresh, SearchBarView searchBar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.secondaryImage = secondaryImage;
        this.toolbarInclude = toolbarInclude;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.searchBar = searchBar;
    }

    @NonNull
    public static SearchRefreshBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params; attaching is
        // explicit below.
        View root = inflater.inflate(R.layout.search_refresh, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchRefreshBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so a break still names the missing view.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            // Casting right after the first lookup means a root that is not a CoordinatorLayout
            // throws ClassCastException before the other seven views are checked.
            CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // headerImage comes from R.id.headerImage and secondaryImage from
            // R.id.secondary_image.
            id = R.id.headerImage;
            ImageView headerImage = ViewFinder.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.secondary_image;
            ImageView secondaryImage = ViewFinder.findChildViewById(rootView, id);
            if (secondaryImage == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            View viewtoolbarInclude = ViewFinder.findChildViewById(rootView, id);
            if (viewtoolbarInclude == null) {
                break missingId;
            }
            // An exception from ImageTextItemBinding.bind propagates directly, not through the
            // message below.
            ImageTextItemBinding toolbarInclude = ImageTextItemBinding.bind(viewtoolbarInclude);

            // The list field is bound from the view with ID list.
            id = R.id.list;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_refresh_swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.searchBar;
            SearchBarView searchBar = ViewFinder.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // Reaching here means all eight lookups succeeded.
            return new SearchRefreshBinding((CoordinatorLayout) rootView, appBarLayout, contentLayout,
                    collapsingToolbar, headerImage, secondaryImage, toolbarInclude, recyclerView,
                    swipeRefresh, searchBar);
        }
        // Reached only through a break; getResourceName yields the full package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same CoordinatorLayout that contentLayout exposes.
        return rootView;
    }

}
