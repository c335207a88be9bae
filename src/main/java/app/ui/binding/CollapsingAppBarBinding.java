/*
 * Wraps the collapsing_app_bar layout, whose root is a LinearLayout, and exposes its app bar,
 * toolbar images, list, refresh and search views as final fields. inflate builds the tree and
 * passes the root to bind. bind fetches each required child by ID in a fixed order, throws on the
 * first one missing, and builds a nested ImageTextItemBinding from the included toolbar view. The
 * root serves twice, as the private rootView returned by getRoot and as the public contentLayout.
 * Instances come only from bind, so every field is non-null once constructed.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class CollapsingAppBarBinding {
    /**
     * Same object as contentLayout; bind casts the root once for each.
     */
    private final LinearLayout rootView;

    public final AppBarLayout appBarLayout;

    public final LinearLayout contentLayout;

    public final RecyclerView recyclerView;

    public final BlockedFrameLayout blockedFrame;

    public final ImageView firstImage;

    public final ImageView thirdImage;

    public final ImageView secondImage;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Nested binding over the included toolbar view; that view's children are reached through this
     * object, not through fields here.
     */
    public final ImageTextItemBinding toolbarInclude;

    public final SearchBarView searchBar;

    /**
     * bind's call must follow this parameter order, not the field order; the three ImageView
     * parameters share a type, so swapping them compiles but misplaces the images.
     */
    private CollapsingAppBarBinding(LinearLayout rootView, AppBarLayout appBarLayout,
                                    BlockedFrameLayout blockedFrame, CollapsingToolbarLayout collapsingToolbar,
                                    ImageView firstImage, ImageView secondImage, ImageView thirdImage,
                                    ImageTextItemBinding toolbarInclude, LinearLayout contentLayout,
                                    RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
                                    SearchBarView searchBar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.blockedFrame = blockedFrame;
        this.collapsingToolbar = collapsingToolbar;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbarInclude = toolbarInclude;
        this.searchBar = searchBar;
    }

    @NonNull
    public static CollapsingAppBarBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params; attaching is done
        // explicitly below.
        View root = inflater.inflate(R.layout.collapsing_app_bar, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollapsingAppBarBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so a break leaves it naming the missing view.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            // The first null in this sequence ends the search, so only the earliest missing view
            // is reported.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_app_bar_blocked_frame;
            BlockedFrameLayout blockedFrame = ViewFinder.findChildViewById(rootView, id);
            if (blockedFrame == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.collapsing_app_bar_first_image;
            ImageView firstImage = ViewFinder.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.collapsing_app_bar_second_image;
            ImageView secondImage = ViewFinder.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.collapsing_app_bar_third_image;
            ImageView thirdImage = ViewFinder.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            // The include is fetched as a plain View and null-checked like the others before being
            // wrapped.
            View viewtoolbarInclude = ViewFinder.findChildViewById(rootView, id);
            if (viewtoolbarInclude == null) {
                break missingId;
            }
            // An exception thrown by the nested bind propagates directly instead of going through
            // the missing-ID message below.
            ImageTextItemBinding toolbarInclude = ImageTextItemBinding.bind(viewtoolbarInclude);

            // Casting here, before the remaining lookups, means a root that is not a LinearLayout
            // throws ClassCastException before recyclerView, swipeRefresh and searchBar are
            // checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.collapsing_app_bar_recyclerView;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.collapsing_app_bar_swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.searchBar;
            SearchBarView searchBar = ViewFinder.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // Reaching here means all ten looked-up views were found.
            return new CollapsingAppBarBinding((LinearLayout) rootView, appBarLayout, blockedFrame,
                    collapsingToolbar, firstImage, secondImage, thirdImage, toolbarInclude, contentLayout,
                    recyclerView, swipeRefresh, searchBar);
        }
        // Reached only through a break; getResourceName gives the full package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that contentLayout exposes.
        return rootView;
    }

}
