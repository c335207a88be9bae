/*
 * Inflates the search_results_blocked layout and exposes a list and a search bar under a
 * LinearLayout root, which is also exposed as container. inflate builds the tree detached,
 * attaches it when asked, and hands the root to bind. bind casts the root first and then requires
 * search_list and search_bar in that order. The first missing id is reported by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.SearchBarView;

import support.ViewFinder;

public final class SearchListBinding3 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchBarView searchBar;

  private SearchListBinding3(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull RecyclerView list, @NonNull SearchBarView searchBar) {
    this.rootView = rootView;
    this.container = container;
    this.list = list;
    this.searchBar = searchBar;
  }

  @NonNull
  public static SearchListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_results_blocked, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding3 bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      // The root is cast before any id is assigned. A root that is not a LinearLayout therefore
      // throws ClassCastException before any lookup, and container is the same object as the root.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.search_list;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBarView searchBar = ViewFinder.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      return new SearchListBinding3((LinearLayout) rootView, container, list, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id can only be R.id.search_list or R.id.search_bar here; the first is reported when both are
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
