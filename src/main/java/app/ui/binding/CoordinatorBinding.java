/*
 * Binds the user_picture_inflated layout, whose root is a CoordinatorLayout. Two of its children
 * are included layouts, and they are wrapped in their own binding classes instead of being stored
 * as raw views. bind checks the ids in the order fragment container, toolbar, list, included item
 * and app bar layout, and stops at the first one missing. inflate creates the tree detached and
 * attaches it only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class CoordinatorBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds a nested binding built from the toolbar view, not the view itself.
   */
  @NonNull
  public final LoadingStateBinding toolbar;

  /**
   * The same CoordinatorLayout as the root returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TopPodLayoutBinding appBarInclude;

  @NonNull
  public final AppBarLayout appBarLayout;

  private CoordinatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LoadingStateBinding toolbar,
      @NonNull CoordinatorLayout content, @NonNull RecyclerView list,
      @NonNull TopPodLayoutBinding appBarInclude, @NonNull AppBarLayout appBarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.content = content;
    this.list = list;
    this.appBarInclude = appBarInclude;
    this.appBarLayout = appBarLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_picture_inflated, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View and only then passed to LoadingStateBinding.bind.
      // Anything that nested bind throws leaves this method without reaching the missing-view
      // message below.
      View toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LoadingStateBinding binding_toolbar = LoadingStateBinding.bind(toolbar);

      // The cast happens between lookups, so a root that is not a CoordinatorLayout fails here
      // before coordinator_list is checked.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.coordinator_list;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.included_item;
      // The included_item view gets the same treatment as the toolbar: it must exist, and is then
      // wrapped by TopPodLayoutBinding.bind.
      View appBarInclude = ViewFinder.findChildViewById(rootView, id);
      if (appBarInclude == null) {
        break missingId;
      }
      TopPodLayoutBinding binding_appBarInclude = TopPodLayoutBinding.bind(appBarInclude);

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      return new CoordinatorBinding((CoordinatorLayout) rootView, fragmentContainer,
          binding_toolbar, content, list, binding_appBarInclude, appBarLayout);
    }
    // For example, if everything up to included_item is found but app_bar_layout is missing, id
    // holds R.id.app_bar_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
