/*
 * Binds the search_list layout, whose root is a LinearLayout. It holds an app bar, a coordinator,
 * a collapsing toolbar, a recycler view, a search bar, a swipe-refresh layout, and two included
 * layouts that get their own binding objects. bind walks the ids in order. For each include it
 * first checks that the included root exists, then passes that view to IncludedBarBinding.bind or
 * EmptyStateBinding2.bind and keeps the returned binding instead of the view. Any missing id stops
 * the walk with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.SearchBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import support.ViewFinder;

public final class SearchListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * This is a nested binding, not a view; views inside the included bar are reached through this
   * object.
   */
  @NonNull
  public final IncludedBarBinding searchToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * This is also a nested binding; it is built from the view found under emptyState.
   */
  @NonNull
  public final EmptyStateBinding2 emptyState;

  private SearchListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinator,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull IncludedBarBinding searchToolbar, @NonNull RecyclerView recyclerView,
      @NonNull SearchBarView searchBar, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull EmptyStateBinding2 emptyState) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.collapsingToolbar = collapsingToolbar;
    this.searchToolbar = searchToolbar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.swipeRefresh = swipeRefresh;
    this.emptyState = emptyState;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the LinearLayout root. Attaching happens only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildViewById(rootView, R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator =
          (CoordinatorLayout) ViewFinder.findChildViewById(rootView, R.id.coordinator);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewFinder.findChildViewById(rootView, R.id.collapsingToolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.searchToolbar;
      // Only the include's root is checked here; the views inside it are left to
      // IncludedBarBinding.bind. Anything that call throws is not caught here.
      View searchToolbar = ViewFinder.findChildViewById(rootView, R.id.searchToolbar);
      if (searchToolbar == null) {
        break missingId;
      }
      // This runs before recyclerView is looked up, so anything thrown for the included bar
      // surfaces before a later missing id is reported.
      IncludedBarBinding binding_searchToolbar = IncludedBarBinding.bind(searchToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBarView searchBar = (SearchBarView) ViewFinder.findChildViewById(rootView, R.id.searchBar);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh =
          (SwipeRefreshLayout) ViewFinder.findChildViewById(rootView, R.id.swipeRefresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = ViewFinder.findChildViewById(rootView, R.id.emptyState);
      if (emptyState == null) {
        break missingId;
      }
      // Like the toolbar include, only its root is checked here before EmptyStateBinding2.bind
      // runs on it.
      EmptyStateBinding2 binding_emptyState = EmptyStateBinding2.bind(emptyState);

      // The root is cast last, so a root that is not a LinearLayout fails only after every lookup
      // and both nested binds succeeded.
      return new SearchListBinding((LinearLayout) rootView, appBar, coordinator, collapsingToolbar,
          binding_searchToolbar, recyclerView, searchBar, swipeRefresh, binding_emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
