/*
 * Binds a screen made of an app bar, a collapsing toolbar, a coordinator layout, a RecyclerView
 * and a SearchBarView under a LinearLayout root. inflate builds the search_toolbar layout and
 * passes it to bind. bind looks up the five children in a fixed order, noting each id before the
 * search so that the first failure can be reported by name. Only after all five are found is the
 * root cast and stored as both rootView and container. There is no single-argument inflate, so
 * callers always give a parent and say whether to attach.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class SearchToolbarBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final AppBarLayout appBar;

   @NonNull
   public final CoordinatorLayout coordinator;

   @NonNull
   public final CollapsingToolbarLayout collapsingToolbar;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final SearchBarView searchBar;

   @NonNull
   public final LinearLayout container;

   private SearchToolbarBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppBarLayout appBar, @NonNull final CoordinatorLayout coordinator,
      @NonNull final CollapsingToolbarLayout collapsingToolbar,
      @NonNull final RecyclerView recyclerView, @NonNull final SearchBarView searchBar,
      @NonNull final LinearLayout container) {
      this.rootView = rootView;
      this.appBar = appBar;
      this.coordinator = coordinator;
      this.collapsingToolbar = collapsingToolbar;
      this.recyclerView = recyclerView;
      this.searchBar = searchBar;
      this.container = container;
   }

   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SearchToolbarBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot is false so that the inflated root, not the parent, is returned and bound;
      // attaching is done by hand only on request.
      final View root = inflater.inflate(R.layout.search_toolbar, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SearchToolbarBinding bind(@NonNull final View rootView) {
      final AppBarLayout appBar;
      final CollapsingToolbarLayout collapsingToolbar;
      final SearchBarView searchBar;
      final LinearLayout container;

      // id is updated before every lookup; when a lookup breaks out, it identifies the child that
      // was not found.
      int id;
      missingId: {
        final int id_appBar = R.id.appBar;
        id = id_appBar;
        appBar = ViewFinder.findChildView(rootView, id_appBar);
        if (appBar == null) break missingId;

        final CoordinatorLayout coordinator;
        final int id_coordinator = R.id.coordinator;
        id = id_coordinator;
        coordinator = ViewFinder.findChildView(rootView, id_coordinator);
        if (coordinator == null) break missingId;

        final int id_collapsingToolbar = R.id.collapsingToolbar;
        id = id_collapsingToolbar;
        collapsingToolbar = ViewFinder.findChildView(rootView, id_collapsingToolbar);
        if (collapsingToolbar == null) break missingId;

        final RecyclerView recyclerView;
        final int id_recyclerView = R.id.search_toolbar_recyclerView;
        id = id_recyclerView;
        recyclerView = ViewFinder.findChildView(rootView, id_recyclerView);
        if (recyclerView == null) break missingId;

        final int id_searchBar = R.id.searchBar;
        id = id_searchBar;
        searchBar = ViewFinder.findChildView(rootView, id_searchBar);
        if (searchBar == null) break missingId;

        // The cast comes after every lookup, so missing children are reported before a wrong root
        // type.
        container = (LinearLayout) rootView;

        // The constructor takes the root first and last; the same object fills both the rootView
        // and container slots.
        return new SearchToolbarBinding(container, appBar, coordinator, collapsingToolbar,
                recyclerView, searchBar, container);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if appBar and coordinator exist but collapsingToolbar does not, the message
      // names R.id.collapsingToolbar, and the recycler view and search bar are never searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
