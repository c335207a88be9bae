/*
 * Wraps the search_list_4 layout, whose root is a ConstraintLayout, exposing a ComposeView, a
 * panel, a list, a search bar, an included row and a message text as final fields. inflate builds
 * the tree and hands the root to bind, which fetches six children by ID in a fixed order and
 * throws on the first one missing. The view with ID includedRow becomes a nested
 * BlockedFrameBinding. The root doubles as contentLayout and as the rootView returned by getRoot.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.ui.views.SearchBarView;

import support.ViewFinder;

public final class SearchListBinding4 {
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    public final ComposeView composeView;

    public final LinearLayout panelLayout;

    public final RecyclerView recyclerView;

    /**
     * Nested binding built from the view with ID includedRow.
     */
    public final BlockedFrameBinding emptyStateInclude;

    public final SearchBarView searchBar;

    public final TextView messageText;

    /**
     * bind's call must follow this parameter order, which differs from the field order.
     */
    private SearchListBinding4(ConstraintLayout rootView, ComposeView composeView,
                               ConstraintLayout contentLayout, LinearLayout panelLayout,
                               RecyclerView recyclerView, SearchBarView searchBar,
                               BlockedFrameBinding emptyStateInclude, TextView messageText) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.contentLayout = contentLayout;
        this.panelLayout = panelLayout;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.emptyStateInclude = emptyStateInclude;
        this.messageText = messageText;
    }

    @NonNull
    public static SearchListBinding4 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.search_list_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListBinding4 bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so a break still names the missing view.
        int id;
        // A missing child view breaks out and is reported by its resource name.
        missingId: {
            id = R.id.search_list_4_composeView;
            ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            // The cast sits after the composeView check, so with a wrong root type a missing
            // composeView is still reported by name, while any later missing view is hidden by
            // ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.panel_layout;
            LinearLayout panelLayout = ViewFinder.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.search_list_4_recyclerView;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_list_4_searchBar;
            SearchBarView searchBar = ViewFinder.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.includedRow;
            View viewemptyStateInclude = ViewFinder.findChildViewById(rootView, id);
            if (viewemptyStateInclude == null) {
                break missingId;
            }
            // An exception from BlockedFrameBinding.bind propagates directly rather than through
            // the message below.
            BlockedFrameBinding emptyStateInclude = BlockedFrameBinding.bind(viewemptyStateInclude);

            id = R.id.messageText;
            TextView messageText = ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Reaching here means all six lookups succeeded.
            return new SearchListBinding4((ConstraintLayout) rootView, composeView, contentLayout,
                    panelLayout, recyclerView, searchBar, emptyStateInclude, messageText);
        }
        // Reached only through a break; getResourceName yields the full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that contentLayout exposes.
        return rootView;
    }

}
