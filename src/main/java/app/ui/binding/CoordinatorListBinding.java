/*
 * Gives typed access to the coordinator_list layout's list, app bar and the app bar's included
 * content, so callers skip repeated id lookups. The inflate overloads build the view tree and pass
 * its root to bind. bind resolves each required child by id and builds a holder whose fields never
 * change afterwards. If a child is absent, bind throws a NullPointerException that names the
 * resource. The root CoordinatorLayout can be reached both through getRoot and through the
 * coordinatorLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CoordinatorListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the included view found under the status_bar id, so its own children are reached through
   * this nested binding rather than by id.
   */
  @NonNull
  public final AppBarContentBinding appBarContent;

  /**
   * Same object as rootView: bind casts the view it was given once and passes that reference in
   * twice.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppBarLayout appBar;

  private CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView recyclerView,
      @NonNull AppBarContentBinding appBarContent, @NonNull AppBarLayout appBar) {
    this.rootView = rootView;
    this.appBarContent = appBarContent;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.appBar = appBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout params that fit it, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.coordinator_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorListBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
    // ClassCastException, not with a missing-id message.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.list_recycler;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View appBarContent = ViewFinder.findChildViewById(rootView, id);
      if (appBarContent == null) {
        break missingId;
      }
      // Reached only after the null check above, so AppBarContentBinding.bind is never handed null
      // here.
      AppBarContentBinding binding_appBarContent = AppBarContentBinding.bind(appBarContent);

      id = R.id.appBar_view;
      AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Receives the same root reference twice, once as rootView and once as coordinatorLayout.
      return new CoordinatorListBinding((CoordinatorLayout) rootView, coordinatorLayout,
          recyclerView, binding_appBarContent, appBar);
    }
    // id still holds the lookup that failed: if list_recycler is found but status_bar is not, id
    // is status_bar's value and the message ends with its full name in the package:id/status_bar
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
